/*
 * Implements a module interface through a dynamic proxy and routes each call in a fixed order.
 * Object methods run on the handler, then each delegate in turn may answer, then a set...(String,
 * String) returning boolean writes to the configuration, and only what is left becomes an HTTP
 * request. Requests carry a JSON body built from the arguments and go through CLHttpClientManager:
 * asynchronously when a CLCallback argument is present, blocking otherwise. One shared Gson turns
 * answers into objects, and null stands for every kind of failure.
 */
package com.v2.clhttpclient.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v3.httpclient.CLHttpClientManager;
import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Backs a cloud module interface with requests: each call is sent to
 * {@code <host><basePath>/<method name>} with the product key, the account token and the call's
 * arguments in order ("args"), and the answer is parsed into the callback's result type (or the
 * method's return type when there is no callback). Calls that have a local implementation
 * (delegates) go there first. Calls named set...(String, String) store a configuration value.
 */
public class CloudCallHandler implements InvocationHandler {
    private static final Gson GSON = new Gson();

    private final BaseConfiguration config;
    private final String host;
    private final String basePath;
    /**
     * Null delegates are dropped in the constructor, so invoke can call getClass on every entry
     * without a check.
     */
    private final List<Object> delegates = new ArrayList<>();

    public CloudCallHandler(BaseConfiguration config, String host, String basePath, Object... delegates) {
        this.config = config;
        this.host = host;
        this.basePath = basePath;
        for (Object d : delegates) {
            if (d != null) this.delegates.add(d);
        }
    }

    @SuppressWarnings("unchecked")
    public static <I> I create(Class<I> type, BaseConfiguration config, String host, String basePath, Object... delegates) {
        // Proxy.newProxyInstance needs type to be an interface; the proxy implements only that one
        // interface.
        return (I) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                new CloudCallHandler(config, host, basePath, delegates));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // hashCode, equals and toString answer for this handler, so they never reach the network.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        for (Object d : delegates) {
            try {
                // getMethod finds only public methods with exactly the same parameter types, and
                // the first delegate that has one wins, so the order of delegates decides which
                // local implementation runs.
                Method m = d.getClass().getMethod(method.getName(), method.getParameterTypes());
                return m.invoke(d, args);
            } catch (NoSuchMethodException ignored) {
                // not local: ask the cloud
            } catch (InvocationTargetException e) {
                // Unwrapping lets the caller see the delegate's own exception rather than the
                // reflection wrapper.
                throw e.getCause();
            }
        }
        Class<?>[] types = method.getParameterTypes();
        // For example, setConfig("k", "v") on a module proxy stores the pair and returns true, or
        // returns false when no configuration was given.
        if (method.getName().startsWith("set") && types.length == 2 && types[0] == String.class
                && types[1] == String.class && method.getReturnType() == boolean.class) {
            if (config == null) return false;
            config.setString((String) args[0], (String) args[1]);
            return true;
        }
        // A proxy passes null args for a method without parameters; the empty array keeps the loop
        // in call working.
        return call(method, args == null ? new Object[0] : args);
    }

    private Object call(Method method, Object[] args) {
        CLCallback<Object> callback = null;
        JsonArray list = new JsonArray();
        // Callbacks are taken out of the argument list and the rest keep their order, e.g.
        // updatePwd(u, o, n, t, 86, cb) sends args [u, o, n, t, 86]; with several callbacks the
        // last one is used.
        for (Object a : args) {
            if (a instanceof CLCallback) {
                callback = (CLCallback<Object>) a;
            } else {
                list.add(GSON.toJsonTree(a));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("client_id", config == null ? null : (String) config.getValue(BaseRequestWrapper.KEY_PRODUCT_KEY));
        body.addProperty("token", CloudManager.getInstance().getToken());
        body.add("args", list);
        // The path is the base path plus the method name, e.g. "/core/v1/user" and updatePwd give
        // "/core/v1/user/updatePwd".
        final CLRequest request = new CLRequest(host, basePath + "/" + method.getName(), body.toString(),
                config == null ? null : (String) config.getValue(BaseRequestWrapper.KEY_USER_AGENT),
                config == null ? null : (String) config.getValue(BaseRequestWrapper.KEY_FLOW_INFO));
        if (callback != null) {
            final CLCallback<Object> cb = callback;
            // The result type is read before sending, on the calling thread.
            final Type resultType = resultTypeOf(cb, method);
            CLHttpClientManager.getInstance().performAsync(request, new InnerCallback() {
                @Override
                public void onResponse(CLResponse response) {
                    cb.onResponse(parse(response, resultType));
                }
            });
            // The proxy would throw NullPointerException if null were returned for a primitive
            // return type, so the matching zero or false is returned instead.
            return defaultValue(method.getReturnType());
        }
        if (method.getReturnType() == void.class) {
            // A void method without a callback still blocks until the request finishes; the
            // response is discarded.
            CLHttpClientManager.getInstance().perform(request);
            return null;
        }
        return parse(CLHttpClientManager.getInstance().perform(request), method.getGenericReturnType());
    }

    /** The callback's own type argument (as the SDK's wrappers read it), else the method's return type. */
    private static Type resultTypeOf(CLCallback<?> callback, Method method) {
        // Only the interfaces declared directly by the callback's class are checked, e.g. an
        // anonymous new CLCallback<Foo>(){} gives Foo.
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == CLCallback.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        // With a void method and no readable type argument, Gson parses into Object, which yields
        // maps, lists and primitives.
        return method.getReturnType() == void.class ? Object.class : method.getGenericReturnType();
    }

    private static Object parse(CLResponse response, Type type) {
        // No response, a non-zero SDK code or an empty message all give null, so callers cannot
        // tell these cases apart.
        if (response == null || response.getSdkCode() != 0 || TextUtils.isEmpty(response.getMessage())) {
            return null;
        }
        // String results come back as the raw message, without JSON decoding.
        if (type == String.class) {
            return response.getMessage();
        }
        try {
            return GSON.fromJson(response.getMessage(), type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }
}
