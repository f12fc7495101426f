/*
 * Shows a Weex page listing the registered faces for one camera, and lets the page rename a face
 * or open the add-face screen. onCreate looks up the camera by the source id passed in the intent
 * and renders the named page. getFaceInfoList then fetches the faces, keeps them in faceList and
 * returns their names. onFaceListItemClick takes a row index into that same list. A message event
 * naming claddface.js opens FaceRegisterActivity for the same camera.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.event.MessageEvent;
import com.dalvolix.intelligent.utils.CameraListManager;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetFaceInfoListResult;
import com.v2.clsdk.model.CameraInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceListActivity extends AbstractWeexActivity {

    private static final String TAG = "FaceListActivity";
    private CameraInfo mCameraInfo;
    /**
     * Mirror of the rows last sent to the page. Indexes passed to onFaceListItemClick refer to
     * this list, so each fetch replaces its contents rather than appending.
     */
    private List<GetFaceInfoListResult.FaceInfo> faceList;

    public FaceListActivity() {
        faceList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpage);
        setContainer((ViewGroup) findViewById(R.id.content_container));

        // 从跳转的页面传过来的参数
        Bundle bundle = getIntent().getExtras();
        String jsonName = bundle.getString("Json_name");

        // The "XXXCameraInfo" extra carries only the source id string; the full CameraInfo comes
        // from CameraListManager.
        String deviceSrcId = bundle.getString("XXXCameraInfo");
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(deviceSrcId);
        renderPage(jsonName);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    public CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    /**
     * 获取人脸列表
     *
     */
    public void getFaceInfoList(final JSCallback jsCallback) {
        // Both filter arguments are empty strings, passed as written.
        SDKInstance.getInstance().getFaceInfoList("", "",
                new CLCallback<GetFaceInfoListResult>() {
                    @Override
                    public void onResponse(GetFaceInfoListResult getFaceListByGroupResult) {
                        Map<String,Object> map = new HashMap<>();
                        // Cleared before filling so positions stay aligned with the rows returned
                        // below. With a null result the list stays empty, and the page receives a
                        // map without a "data" key.
                        faceList.clear();
                        if (getFaceListByGroupResult != null) {
                            faceList.addAll(getFaceListByGroupResult.getFaceList());
                            List<Map<String, String>> data = new ArrayList<>();
                            for (GetFaceInfoListResult.FaceInfo face:getFaceListByGroupResult.getFaceList()){
                                Map<String,String> item = new HashMap<>();
                                item.put("facename",face.getFacename());
                                data.add(item);
                            }
                            map.put("data",data);
                        }
                        jsCallback.invoke(map);
                    }
                });
    }

    /**
     * 点击列表上修改的按钮
     *
     * @param jsCallback
     */
    public void onFaceListItemClick(int pos, final JSCallback jsCallback) {
        // pos must be a row from the latest getFaceInfoList call. The loading indicator stays up
        // until the response arrives.
        GetFaceInfoListResult.FaceInfo info = faceList.get(pos);
        showLoading();
        // The new name is the fixed text "Android 测试", not user input.
        SDKInstance.getInstance().updateFaceInfo("", info.getPersonid(), "Android 测试", "", new CLCallback<EsdRequestResult>() {
            @Override
            public void onResponse(EsdRequestResult esdRequestResult) {
                hideLoading();
                // A failflag of 0 counts as success and the page receives the string "true". Any
                // other value gives "false".
                if (esdRequestResult.getFailflag() == 0) {
                    Toast.makeText(FaceListActivity.this, "modifying name success", Toast.LENGTH_SHORT).show();
                    jsCallback.invoke("true");
                }else{
                    Toast.makeText(FaceListActivity.this, "modifying name fail", Toast.LENGTH_SHORT).show();
                    jsCallback.invoke("false");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);

        if (event.msgType == MessageEvent.NewPageEvent) {
            String param = (String) event.data;
            // The match ignores case, so "CLAddFace.js" also opens the register screen. The source
            // id is forwarded under the same key this activity read it from.
            if ("claddface.js".equalsIgnoreCase(param)) {
                Intent intent = new Intent(FaceListActivity.this, FaceRegisterActivity.class);
                intent.putExtra("Json_name", param);
                intent.putExtra("XXXCameraInfo",mCameraInfo.getSrcId());
                startActivity(intent);
            }

        }
    }

}
