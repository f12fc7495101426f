/*
 * Base activity that screen classes build on. onCreate registers the instance with
 * ActivityCollector, locks portrait and styles the status bar, and onDestroy unregisters it. It
 * also offers one reusable loading dialog and toasts that can be called from any thread. For
 * runtime permissions, the static requestRunTimePermission asks on the activity ActivityCollector
 * reports as top and keeps the listener in a static field. This class's onRequestPermissionsResult
 * then reports back to that listener under request code 1.
 */
package com.dalvolix.intelligent.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.google.gson.Gson;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.utils.ActivityCollector;
import com.dalvolix.intelligent.utils.MyIMobileDownstreamListenerImpl;
import com.dalvolix.intelligent.utils.StatusBarUtil;
import com.dalvolix.intelligent.utils.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AActivity {

    protected final String GATEWAY = "gateway";
    protected final String DEVICE = "device";
    protected final String GROUP = "group";
    protected final String SCENE = "scene";
    protected final String STRATEGY = "strategy";
    protected Gson gson;
    public MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;
    protected Intent intent;
    protected Context mContext;
    protected String TAG;
    /**
     * Created lazily on the first showLoading call and kept after hideLoading, so one dialog
     * instance is reused for the activity's lifetime.
     */
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so subclass code running after super.onCreate can already rely on it.
        mContext = this;
        // Registration with ActivityCollector is paired with removal in onDestroy.
        ActivityCollector.addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //全屏隐藏状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        // setStatusBarDarkTheme reports failure by returning false, and only then is the fixed
        // translucent color applied instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }

    /**
     * 启动一个带数据的activity
     */
    public void startMyActivity(Class<?> activity, Bundle bundle) {
        // This local intent shadows the protected intent field, which this method leaves
        // untouched.
        Intent intent = new Intent(mContext, activity);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The content view is swapped to the view_null layout before the activity leaves
        // ActivityCollector.
        setContentView(R.layout.view_null);
        ActivityCollector.removeActivity(this);//activity管理
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 运行时权限申请
     */
    private static PermissionListener mlistener;

    /**
     * Static, so it can be called without an activity instance. The listener lives in one static
     * field shared by all activities, so a second request made before the first is answered
     * replaces the first listener.
     */
    public static void requestRunTimePermission(String[] permissions,
                                                PermissionListener listener) {
        // Stored before the null check: if there is no top activity the method returns and no
        // callback ever fires.
        mlistener = listener;
        Activity activity = ActivityCollector.getTopActivity();
        if (activity == null) {
            mlistener = null;
            return;
        }
        List<String> permissionList = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        // Only permissions not yet granted are requested; if all were already held, onGranted()
        // runs at once without any system prompt.
        if (!permissionList.isEmpty()) {
            // Request code 1 is the value onRequestPermissionsResult matches on.
            ActivityCompat.requestPermissions(activity, permissionList.toArray
                    (new String[permissionList.size()]), 1);
        } else {
            mlistener = null;
            listener.onGranted();
        }
    }

    /**
     * 接收权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                PermissionListener listener = mlistener;
                mlistener = null;
                // An empty result array, as from an interrupted request, triggers no callback at
                // all; nor does a request made without a listener (LivePreviewActivity's own).
                if (listener != null && grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    List<String> grantedPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permissions[i]);
                        } else {
                            grantedPermissions.add(permissions[i]);
                        }
                    }
                    // Example: requesting CAMERA and RECORD_AUDIO with results GRANTED, DENIED
                    // gives onDenied([RECORD_AUDIO]), then onGranted([CAMERA]), then onFinish().
                    // When everything is granted, only the no-argument onGranted() is called and
                    // onFinish() is not.
                    if (deniedPermissions.isEmpty()) {
                        listener.onGranted();
                    } else {
                        listener.onDenied(deniedPermissions);
                        listener.onGranted(grantedPermissions);
                        listener.onFinish();
                    }
                }
                break;
            default:
        }
    }

    /**
     * 显示加载中弹出框
     */
    public void showLoading(String message) {
        if (mLoadingDialog == null) {
            // The arguments make the dialog indeterminate and not cancelable, so only hideLoading
            // closes it; ProgressDialog.show also displays it immediately.
            mLoadingDialog = ProgressDialog.show(this, null, "Please wait...", true, false);
        }
        // A null or empty message keeps the current text. A message set here stays for later
        // calls, including showLoading() without arguments.
        if (!TextUtils.isEmpty(message)) {
            mLoadingDialog.setMessage(message);
        }
        mLoadingDialog.show();
    }

    /**
     * 显示加载中弹出框
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialog.show(this, null, "Please wait...", true, false);
        }
        mLoadingDialog.show();
    }

    /**
     * 隐藏加载中弹出框
     */
    public void hideLoading() {
        if (mLoadingDialog != null) {
            // The dialog is dismissed, not released, so the next showLoading reuses the same
            // instance.
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 吐司短时间显示
     */
    public void showToast(final String msg) {
        // Posting through runOnUiThread lets callers on background threads show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 吐司长时间显示
     */
    public void showLongToast(final String msg) {
        // Same thread handling as showToast, only with the longer display length.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static final int SHOW_DATA = 11;
}
