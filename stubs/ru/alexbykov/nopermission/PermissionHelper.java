/*
 * Stand-in for NoPermission's PermissionHelper (ru.alexbykov:nopermission, not served): asks a
 * fragment's activity for permissions and calls back success, denied or never-ask-again.
 */
package ru.alexbykov.nopermission;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    private static final int REQUEST_CODE = 0x4e50;
    private final Fragment fragment;
    private String[] permissions = new String[0];
    private Runnable onSuccess, onDenied, onNeverAskAgain;

    public PermissionHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public PermissionHelper check(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper onSuccess(Runnable r) {
        onSuccess = r;
        return this;
    }

    public PermissionHelper onDenied(Runnable r) {
        onDenied = r;
        return this;
    }

    public PermissionHelper onNeverAskAgain(Runnable r) {
        onNeverAskAgain = r;
        return this;
    }

    public void run() {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), p) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(permissions, REQUEST_CODE);
                return;
            }
        }
        if (onSuccess != null) onSuccess.run();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                boolean never = !fragment.shouldShowRequestPermissionRationale(permissions[i]);
                Runnable r = never && onNeverAskAgain != null ? onNeverAskAgain : onDenied;
                if (r != null) r.run();
                return;
            }
        }
        if (onSuccess != null) onSuccess.run();
    }
}
