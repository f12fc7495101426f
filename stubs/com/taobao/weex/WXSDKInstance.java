/*
 * Stand-in for Weex's page instance (the Weex engine and its JS runtime are not rebuilt here).
 * render takes a page name and shows a plain view naming the page (no JS runs); what a page would
 * call reaches the modules registered with WXSDKEngine through callModule, which runs the named
 * @JSMethod of that module with this instance as its mWXSDKInstance.
 */
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WXSDKInstance {
    private final Context mContext;
    private final Map<String, WXModule> mModules = new HashMap<>();
    private IWXRenderListener mRenderListener;
    private String mPageName;
    private Map<String, Object> mOptions;
    private View mRootView;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public String getBundleUrl() {
        return mPageName;
    }

    public Map<String, Object> getOptions() {
        return mOptions;
    }

    public View getRootView() {
        return mRootView;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        renderByUrl(pageName, pageName, options, jsonInitData, flag);
    }

    /**
     * The url is ignored and getBundleUrl gives the page name, whereas Weex keeps the url given
     * here as the bundle url and loads the page's JS from it.
     */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mPageName = pageName;
        mOptions = options;
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setText(options != null && options.get("title") != null ? pageName + " " + options.get("title") : pageName);
        mRootView = view;
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(this, view);
            // Reports a size of 0 by 0, where Weex passes the rendered page's width and height.
            mRenderListener.onRenderSuccess(this, 0, 0);
        }
    }

    /** What the page's JS would do: call a method of a registered module with these arguments. */
    public Object callModule(String module, String method, final Object... args) {
        if (mDestroyed) {
            return null;
        }
        Class<? extends WXModule> moduleClass = WXSDKEngine.getModule(module);
        if (moduleClass == null) {
            throw new IllegalArgumentException("no module registered as " + module);
        }
        try {
            WXModule instance = mModules.get(module);
            if (instance == null) {
                instance = moduleClass.newInstance();
                instance.mWXSDKInstance = this;
                mModules.put(module, instance);
            }
            for (final Method m : moduleClass.getMethods()) {
                JSMethod jsMethod = m.getAnnotation(JSMethod.class);
                String name = jsMethod == null ? null : ("_".equals(jsMethod.alias()) ? m.getName() : jsMethod.alias());
                if (method.equals(name) && m.getParameterTypes().length == args.length) {
                    final WXModule target = instance;
                    if (jsMethod.uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                invoke(m, target, args);
                            }
                        });
                        return null;
                    }
                    return invoke(m, target, args);
                }
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("module " + module + " has no method " + method + "/" + args.length);
    }

    private static Object invoke(Method m, Object target, Object[] args) {
        try {
            return m.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException(cause);
        }
    }

    /**
     * These lifecycle calls do nothing here, whereas Weex forwards them to the page's modules and
     * components.
     */
    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        mDestroyed = true;
        mModules.clear();
        mRenderListener = null;
    }

    public boolean isDestroy() {
        return mDestroyed;
    }
}
