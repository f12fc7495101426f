/*
 * Runs the account menu screen. On create it wires click handling for each row and fetches the
 * house list in the background, and on every resume it queries the account identity endpoint to
 * refresh the displayed nickname. Row clicks open other screens, and the user-info, house and
 * scene screens are started for result with request code 1, after which onActivityResult decodes
 * any returned house into checkHouse. When the user leaves by the back icon or the hardware back
 * key, that house is handed to the caller with result code 2, so both exit paths must stay in
 * step.
 */
package com.dalvolix.intelligent.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.api.base.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.my.data.HouseList;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.google.gson.Gson;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.hourse.HouseListActivity;
import com.dalvolix.intelligent.activity.scene.SceneListActivity;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.MainActivity;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.NaderContants;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.dalvolix.intelligent.utils.ShuncomLogger;

import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_local;
    private RelativeLayout rl_about;
    private RelativeLayout rl_suggestion;
    private RelativeLayout rl_update;
    private RelativeLayout rl_share;
    private RelativeLayout rl_scene;
    private RelativeLayout rl_help;
    /**
     * Static so setNickName can reach it without an instance; it holds whichever view the latest
     * initView call found.
     */
    private static TextView tv_nickname;
    /**
     * Filled from the identity query response and read on the UI thread to choose between the
     * nickname and the stored mobile number.
     */
    private String nickName;
    /**
     * Starts as an empty list so the share row's checks have an object to inspect before the
     * request returns; it is replaced only by a non-null response whose data is present.
     */
    private HouseList houseList = new HouseList();
    /**
     * House picked on a child screen; it stays null until onActivityResult decodes one, and only
     * then is a result sent back on exit.
     */
    private HouseBean checkHouse = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        mContext = this;
        // initView must run after setContentView because it looks its views up in that layout.
        initView();
        // The request is asynchronous; until it succeeds with data, the share row does nothing.
        getHouseList();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_suggestion).setOnClickListener(this);
        rl_update = findViewById(R.id.rl_update);
        rl_share = findViewById(R.id.rl_share);
        rl_scene = findViewById(R.id.rl_scene);
        rl_help = findViewById(R.id.rl_help);
        tv_nickname = findViewById(R.id.tv_nickname);
        findViewById(R.id.rl_mylocalss).setOnClickListener(this);
        findViewById(R.id.rl_userinfo).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        rl_update.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_scene.setOnClickListener(this);
        rl_help.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just on create, so a nickname changed in UserInfoActivity
        // shows when the user returns.
        setName();
    }

    /**
     * Needs initView to have run at least once; before that tv_nickname is null.
     */
    public static void setNickName(String string) {
        tv_nickname.setText(string);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_suggestion:
                startActivity(new Intent(this, SuggestionActivity.class));
                break;
            case R.id.iv_back:
                // Only a house picked on a child screen is returned; otherwise the activity
                // finishes without setting a result.
                if (checkHouse != null) {
                    Intent intent = new Intent();
                    intent.putExtra("data", (Serializable) checkHouse);
                    setResult(2, intent);
                }
                finish();
                break;
            case R.id.rl_mylocalss:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.rl_userinfo:
                startActivityForResult(new Intent(mContext, UserInfoActivity.class), 1);
                break;
            case R.id.rl_about:
                startActivity(new Intent(mContext, AppInfoActivity.class));
                break;
            case R.id.rl_share:
                // Opening the house list is skipped while no houses are loaded, for example when
                // the request failed or returned an empty data list.
                if (houseList == null) {
                    return;
                } else if (houseList.getData() == null || houseList.getData().size() == 0) {
                    return;
                }
                Intent intent = new Intent(this, HouseListActivity.class);
                intent.putExtra("startState", 0);
                // The picked house comes back through onActivityResult under request code 1.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_scene:
                intent = new Intent(this, SceneListActivity.class);
                // Scenes are listed for the house id currently held in NaderContants.
                intent.putExtra("groupId", NaderContants.houseId);
                startActivityForResult(intent,1);
                break;
            case R.id.rl_update:
                Router.getInstance().toUrl(this, "hld://firmware");
                break;
        }
    }
    private void getHouseList() {
        Api.getInstance().requestHouses(new ResponseCallback<HouseList>() {
            @Override
            public void onSuccess(HouseList houses) {
                // A response whose data is null keeps the previous list rather than clearing it.
                if (houses != null && houses.data != null) {
                    houseList = new HouseList();
                    houseList = houses;
                }
            }

            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onFailNot200(String msg) {
                // Replies with a non-200 status are shown to the user as a toast, while plain
                // failures produce no feedback.
                LinkToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public HouseList parseData(String jsonData) {
                // fastjson maps the raw response body onto the HouseList fields.
                return JSON.parseObject(jsonData, HouseList.class);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first key-down event, so holding the key does not
        // run the exit logic again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (checkHouse != null) {
                Intent intent = new Intent();
                intent.putExtra("data", (Serializable) checkHouse);
                setResult(2, intent);
            }
            finish();
            return true;
        }
        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }


    // Loads the account profile and shows the nickname, or the phone number if there is none
    private void setName() {
        IoTCredentialManage ioTCredentialManage = IoTCredentialManageImpl.getInstance(getApplication());
        // If no credential manager is available, the identity id left in NaderContants by an
        // earlier call is reused.
        if (ioTCredentialManage != null) {
            NaderContants.identityId = ioTCredentialManage.getIoTCredential().identity;
        }
        // The request body has the shape {"request": {"identityIds": [id]}}, so a single identity
        // is queried.
        Map<String, Object> params = new HashMap();
        List list = new ArrayList();
        list.add(NaderContants.identityId);
        JSONObject param = new JSONObject();
        param.put("identityIds", list);
        params.put("request", param);
        IotAPIClientManager.sendRequest(true, "/iotx/account/queryIdentityList", "1.0.4",
                params, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                        if (ioTResponse.getCode() != 200 || ioTResponse.getData() == null) {
                            return;
                        }
                        ShuncomLogger.i(ShuncomLogger.TAG, ioTResponse.getData().toString());
                        try {
                            // The data is parsed as a JSON array of identity records and only the
                            // first one is read; an empty array or a parse error leaves the view
                            // unchanged.
                            JSONArray jsonArray = new JSONArray(ioTResponse.getData().toString());

                            if (jsonArray.length() > 0) {
                                org.json.JSONObject jsonObject = jsonArray.getJSONObject(0);
                                if (jsonObject.has("nickName")) {
                                    String nick = jsonObject.getString("nickName");

                                    // Each field found is also saved in SettingUtils under "nick",
                                    // "mobile" or "userId"; a missing field leaves the earlier
                                    // stored value in place.
                                    SettingUtils.set(mContext, "nick", nick);
                                    nickName = nick;
                                }
                                if (jsonObject.has("phone")) {
                                    String mobile = jsonObject.getString("phone");
                                    SettingUtils.set(mContext, "mobile", mobile);
                                }
                                if (jsonObject.has("identityId")) {
                                    String identityId = jsonObject.getString("identityId");
                                    SettingUtils.set(mContext, "userId", identityId);
                                }

                                // The TextView is updated inside runOnUiThread so it is only
                                // touched on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Example: a record with a phone but no nickName leaves
                                        // nickName as it was, which is null on first load, so the
                                        // stored mobile number is shown.
                                        if (!TextUtils.isEmpty(nickName)) {
                                            tv_nickname.setText(nickName);
                                        } else {
                                            tv_nickname.setText(SettingUtils.get(mContext, "mobile"));
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == 1) {
                // Child screens return the house as a JSON string under "data"; an absent or empty
                // string keeps the previous checkHouse.
                String str = data.getStringExtra("data");
                if (!TextUtils.isEmpty(str)) {
                    // Gson decodes it into HouseBean, which is later cast to Serializable when
                    // passed back to this screen's caller.
                    checkHouse = new Gson().fromJson(str, HouseBean.class);
                }
            }
        }
    }
}
