/*
 * Wires one MZXingManager to the preview surface and ties it to the activity's lifecycle: wakeup
 * on resume, dormant on pause, releaseSelf on destroy. Camera decodes and album decodes both end
 * in finishWith, which sets the result and closes the page, so the first decode ends the scan.
 */
package com.aliyun.iot.ilop.page.deviceadd.external.scan;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.aep.sdk.scan.manager.MZXingManager;
import com.aliyun.iot.aep.sdk.scan.manager.OnDecodeOverListener;
import com.aliyun.iot.aep.sdk.scan.scansurface.AScanView;
import com.aliyun.iot.ilop.page.device.add.R;

/**
 * The scan page (hld://scan, page/scan): the camera preview with the scan overlay, or a picture
 * picked from the album. It returns the decoded text as extra "data" with RESULT_OK, or the error
 * as extra "data" with RESULT_CANCELED.
 */
public class ScanActivity extends AActivity {
    public static final String CODE = "page/scan";
    /**
     * Request code of the image picker; onActivityResult ignores every other code.
     */
    static final int REQUEST_ALBUM = 1;
    private MZXingManager manager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deviceadd_scan_activity);
        findViewById(R.id.deviceadd_top_bar_back_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.deviceadd_scan_album_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
            }
        });
        // Created in onCreate, which runs before onResume, so the lifecycle methods below always
        // find a manager.
        manager = new MZXingManager(this, (SurfaceView) findViewById(R.id.deviceadd_scan_surface));
        manager.setViewScanView(new AScanView(this));
        manager.setOnDecodeResultListener(new OnDecodeOverListener() {
            @Override
            public void onDecodeSucess(String result) {
                finishWith(RESULT_OK, result);
            }

            @Override
            public void onDecodeSucessFormPic(String result) {
                finishWith(RESULT_OK, result);
            }

            @Override
            public void onDecodeFailFromPic() {
                finishWith(RESULT_CANCELED, getString(R.string.deviceadd_scan_no_code));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.wakeup();
    }

    @Override
    protected void onPause() {
        // Called before super.onPause, the reverse of onResume's order, so the scanner sleeps
        // before the activity is paused.
        manager.dormant();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        manager.releaseSelf();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no URI, leaves the page open on the camera
        // preview.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            manager.decodefrompic(path(data.getData()));
        }
    }

    /**
     * A file URI gives its path directly; any other URI is looked up in the MediaStore DATA
     * column. Returns null when the query gives no cursor or no row.
     */
    private String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor on every path and accepts a null cursor.
        try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Success and error text share the same extra key, so callers must check the result code
     * before treating the extra as a decoded code.
     */
    private void finishWith(int resultCode, String data) {
        setResult(resultCode, new Intent().putExtra("data", data));
        finish();
    }
}
