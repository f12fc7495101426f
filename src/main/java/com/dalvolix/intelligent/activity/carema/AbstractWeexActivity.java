/*
 * Base of the camera screens that host a Weex page (LivePreview, Content, FaceList, FaceRegister,
 * WXPage). A subclass sets the container the page's view goes into, then renders a page by its
 * bundle name. Modules post MessageEvents on EventBus; the screen on top handles the common ones
 * here (loading, toast, title, close, open a camera's preview, back to the list or the login), and
 * subclasses add the pages they open for type 1.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.event.MessageEvent;
import com.dalvolix.intelligent.utils.CameraListManager;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;
import com.v2.clsdk.model.CameraInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;

public abstract class AbstractWeexActivity extends BaseActivity implements IWXRenderListener {

    protected WXSDKInstance mInstance;
    protected ViewGroup mContainer;
    /**
     * True between onResume and onPause. It starts false, so a screen still being created ignores
     * events.
     */
    private boolean mIsTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; a subclass that skips super.onCreate never
        // receives events, and one that skips super.onDestroy stays registered.
        EventBus.getDefault().register(this);
    }

    protected void setContainer(ViewGroup container) {
        mContainer = container;
    }

    /**
     * Defaults to the runtime class's simple name, so each subclass gets its own name without
     * overriding.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public WXSDKInstance getWXInstance() {
        return mInstance;
    }

    protected void renderPage(String jsBundleName) {
        renderPage(jsBundleName, null);
    }

    /**
     * Every render destroys the previous instance with onActivityDestroy before making a new one,
     * so a screen keeps at most one live Weex instance. The bundle is read from assets under the
     * same name it renders as and rendered with APPEND_ASYNC.
     */
    protected void renderPage(String jsBundleName, Map<String, Object> options) {
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        mInstance = new WXSDKInstance(this);
        // Registering this activity routes the page's root view to onViewCreated below.
        mInstance.registerRenderListener(this);
        mInstance.render(jsBundleName, WXFileUtils.loadAsset(jsBundleName, this), options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Without a container from setContainer the rendered view is never added. removeAllViews
        // runs first so a re-render replaces the old view instead of stacking on it.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Render errors only surface as a toast of the SDK message; the page is left as it is.
        showToast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Every page screen in the stack is subscribed; only the one on top answers.
        if (!mIsTop) {
            return;
        }
        // event.data must hold the type each case casts to: a String for loading, toast and title,
        // an Integer for the preview index. Any other type throws ClassCastException here.
        switch (event.msgType) {
            case MessageEvent.ToCameraList:
                // Opened by class name, so the target class is resolved at runtime.
                startActivity(new Intent().setClassName(this, "com.dalvolix.intelligent.activity.carema.CaremaListActivity"));
                break;
            case MessageEvent.ShowLoading:
                showLoading((String) event.data);
                break;
            case MessageEvent.HideLoading:
                hideLoading();
                break;
            case MessageEvent.ShowToast:
                showToast((String) event.data);
                break;
            case MessageEvent.SetTitle:
                setTitle((String) event.data);
                break;
            case MessageEvent.ClosePage:
                finish();
                break;
            case MessageEvent.ToCameraPreview:
                // The index points into the shared camera list; an out-of-range index opens
                // nothing. With 3 cameras, index 3 is ignored.
                List<CameraInfo> cameras = CameraListManager.getInstance().getCameraList();
                int index = (Integer) event.data;
                if (index >= 0 && index < cameras.size()) {
                    Intent intent = new Intent(this, LivePreviewActivity.class);
                    intent.putExtra("XXXCameraInfo", cameras.get(index));
                    startActivity(intent);
                }
                break;
            case MessageEvent.ToLogin:
                startActivity(new Intent().setClassName(this, "com.dalvolix.intelligent.activity.carema.CaremaLoginActivity"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsTop = true;
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before the Weex instance pauses, so events that arrive while this screen leaves
        // the top are ignored.
        mIsTop = false;
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no event reaches this screen once its Weex instance is destroyed.
        EventBus.getDefault().unregister(this);
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        super.onDestroy();
    }
}
