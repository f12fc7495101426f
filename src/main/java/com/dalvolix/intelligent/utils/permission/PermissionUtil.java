/*
 * Static entry point that forwards a runtime permission request and its listener to
 * BaseActivity.requestRunTimePermission, adding no logic of its own.
 */
package com.dalvolix.intelligent.utils.permission;

import com.dalvolix.intelligent.base.BaseActivity;

public class PermissionUtil {

    /**
     * 权限请求
     */
    public static void requestPermission(String[] permission, PermissionListener permissionListener){

        BaseActivity.requestRunTimePermission(permission,permissionListener);
    }
}
