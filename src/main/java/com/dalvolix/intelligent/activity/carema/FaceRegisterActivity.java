/*
 * Renders the Weex page named in the intent for one camera. The camera is looked up through
 * CameraListManager from the source id sent under "XXXCameraInfo", and getCameraInfo exposes it to
 * whatever drives the page.
 */
package com.dalvolix.intelligent.activity.carema;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.utils.CameraListManager;
import com.v2.clsdk.model.CameraInfo;

public class FaceRegisterActivity extends AbstractWeexActivity {
    /**
     * Shares its TAG value with FaceListActivity.
     */
    private static final String TAG = "FaceListActivity";
    private CameraInfo mCameraInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpage);
        setContainer((ViewGroup) findViewById(R.id.content_container));

        // 从跳转的页面传过来的参数
        Bundle bundle = getIntent().getExtras();
        String jsonName = bundle.getString("Json_name");

        String deviceSrcId = bundle.getString("XXXCameraInfo");
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(deviceSrcId);
        renderPage(jsonName);
    }

    public CameraInfo getCameraInfo() {
        return mCameraInfo;
    }
}
