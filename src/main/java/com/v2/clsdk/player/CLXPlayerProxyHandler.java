/*
 * Dispatches every call on a player view's CLXPlayerController proxy: controller-interface methods
 * go to the one CLXPlayerControllerImpl built with the proxy, and the rest go by name to the
 * CLXPlayer that controller holds at call time.
 */
package com.v2.clsdk.player;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds the CLXPlayerController of a player view: controller calls go to a
 * CLXPlayerControllerImpl, playback calls to the CLXPlayer it currently holds. Without a player
 * (not prepared yet, or released) a playback call does nothing and answers 0 / false / null.
 */
class CLXPlayerProxyHandler implements InvocationHandler {
    private final CLXPlayerControllerImpl controller;

    private CLXPlayerProxyHandler(CLXPlayerControllerImpl controller) {
        this.controller = controller;
    }

    static CLXPlayerController getController(Context context, CLXPlayerControllerInterface.SurfaceViewInitCallback callback) {
        return (CLXPlayerController) Proxy.newProxyInstance(CLXPlayerController.class.getClassLoader(),
                new Class[]{CLXPlayerController.class},
                new CLXPlayerProxyHandler(new CLXPlayerControllerImpl(context, callback)));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // Matches methods declared in CLXPlayerControllerInterface or its supertypes; methods
            // declared only in CLXPlayerController fall through to the player.
            if (method.getDeclaringClass().isAssignableFrom(CLXPlayerControllerInterface.class)) {
                return method.invoke(controller, args);
            }
            // Read on every call, so a player prepared or released later is picked up without
            // building a new proxy.
            CLXPlayer player = controller.getMediaPlayer();
            if (player == null) {
                return defaultValue(method.getReturnType());
            }
            return player.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(player, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the target's own exception.
            throw e.getCause();
        }
    }

    /**
     * Returning null for a primitive from a proxy throws NullPointerException, hence the zero
     * values here; void and object returns get null.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }
}
