/*
 * Shows the signed-in user's profile and home list, and lets the user rename the account, switch
 * the current home, or log out and sign in again. The activity is the IoTCallback for both account
 * requests, and onResponse tells them apart by request path. Parsed values go into fields
 * (nickName, phone and the times), and mHandler then updates the views. mHandler is created with
 * no Looper argument, so its messages run on the thread that built the activity. The home list,
 * the checked index num and selectHouse are shared between the room-list callback, the list click
 * handler and the back handlers, which return the chosen home to the caller.
 */
package com.dalvolix.intelligent.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.google.gson.Gson;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.adapter.CommonAdapter;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.DateUtils;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.NaderContants;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.dalvolix.intelligent.utils.ShuncomLogger;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.NameEditDialog;

import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.api.ResponseT;
import demo.homelink.iot.demo.index.entitys.HouseBean;
import demo.homelink.iot.demo.index.room.RoomTwoButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, IoTCallback {

    private RelativeLayout bt_exit;
    private ListView lv_address;
    private CommonAdapter adapter;
    private RoomTwoButtonDialog dialog, selectDialog;
    private HouseBean checkHouse;
    private NameEditDialog nameEditDialog;
    private TextView tv_nickname_value, tv_phone_number_value;
    private TextView tv_create_time_value, tv_login_time_value;

    /**
     * Fallback nickname, also used in initView. It is replaced when the identity query returns a
     * nickName, or when a rename succeeds.
     */
    private String nickName = "小良";
    private List<HouseBean> list = new ArrayList<>();

    /**
     * Index in list of the home whose check flag is set. It starts at 0 and is moved by
     * getRoomList and by a confirmed switch.
     */
    private int num = 0;
    /**
     * Stays null until the user confirms a home switch. Back navigation returns a result only when
     * it is non-null.
     */
    private HouseBean selectHouse = null;
    private Gson gson;

    /**
     * Seeded from the "mobile" setting and then overwritten by the identity query. It is sent
     * unchanged with every nickname change.
     */
    private String phone = "";
    private String createTime = "";
    private String lstLoginTime = "";
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 means the account query has filled nickName and phone. what 1 means a rename
            // succeeded; the new name is saved under "nick" so that initView shows it on the next
            // launch.
            if (msg.what == 0) {
                tv_phone_number_value.setText(phone);
                tv_nickname_value.setText(nickName);
                tv_create_time_value.setText(createTime);
                tv_login_time_value.setText(lstLoginTime);
            } else if (msg.what == 1) {
                SettingUtils.set(mContext, "nick", nickName);
                tv_nickname_value.setText(nickName);
                LinkToast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        // Must be set before initView, because the view setup, the settings reads and the dialogs
        // all use mContext.
        mContext = this;
        setContentView(R.layout.activity_userinfo);
        initView();
        // 查询房间列表
        getRoomList();
    }

    private void initView() {
        tv_nickname_value = findViewById(R.id.tv_nickname_value);
        tv_phone_number_value = findViewById(R.id.tv_phone_number_value);
        tv_create_time_value = findViewById(R.id.tv_create_time_value);
        tv_login_time_value = findViewById(R.id.tv_login_time_value);

        lv_address = findViewById(R.id.lv_address);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_create_time).setOnClickListener(this);
        findViewById(R.id.rl_last_login_time).setOnClickListener(this);
        findViewById(R.id.bt_exit).setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_title)).setText("个人信息");
        // Saved current home. getRoomList compares house ids against it to decide which row starts
        // checked.
        checkHouse = HouseBean.getCheckHousBean(mContext);
        String nick = SettingUtils.get(mContext, "nick");
        phone = SettingUtils.get(mContext, "mobile");
        if (!TextUtils.isEmpty(nick)) {
            tv_nickname_value.setText(nick);
        } else {
            tv_nickname_value.setText("小良");
        }
        tv_phone_number_value.setText(phone);

        // Both account requests carry NaderContants.identityId, so it is refreshed from the stored
        // IoT credential before the first request is sent.
        IoTCredentialManage authService = IoTCredentialManageImpl.getInstance(getApplication());
        if (authService != null) {
            NaderContants.identityId = authService.getIoTCredential().identity;
        }

        Map<String, Object> params = new HashMap<>();
        List<String> identityIds = new ArrayList<>();
        identityIds.add(NaderContants.identityId);
        // 构建请求体
        JSONObject request = new JSONObject();
        request.put("identityIds", identityIds);

        params.put("request", request);
        IotAPIClientManager.sendRequest(true, "/iotx/account/queryIdentityList", "1.0.4", params, this);

        // The adapter starts on the empty list and is fed the fetched list later by getRoomList.
        adapter = new CommonAdapter(mContext, list, R.layout.item_home_address) {
            @Override
            protected void convertView(View item, Object object) {
                HouseBean houseBean = (HouseBean) object;
                TextView tv_address = item.findViewById(R.id.tv_address);
                CheckBox checkBox = item.findViewById(R.id.cb_address);
                tv_address.setText(houseBean.getHouseName());
                // Both branches are needed because row views are reused, and a recycled row could
                // otherwise keep a stale checked state.
                if (houseBean.isCheck()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        };
        lv_address.setAdapter(adapter);

        dialog = new RoomTwoButtonDialog(this);
        selectDialog = new RoomTwoButtonDialog(this);

        selectDialog.setMessage("您确定要切换家庭吗？");

        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                CheckBox checkBox = view.findViewById(R.id.cb_address);
                // The row's checkbox marks the current home. Tapping a checked row only shows a
                // toast; tapping any other row asks for confirmation first.
                if (!checkBox.isChecked()) {
                    selectDialog.show();
                    // The listener is replaced on every tap, so the confirm button always acts on
                    // the most recently tapped position.
                    selectDialog.setRoomTwoButtonDialogDetermineClick(new RoomTwoButtonDialog.RoomTwoButtonDialoClick() {
                        @Override
                        public void onRoomTwoButtonDialoClick(RoomTwoButtonDialog dialog) {
                            // The stored "carematoken" is cleared on every confirmed switch,
                            // before the list is updated.
                            SettingUtils.set(mContext, "carematoken", "");
                            selectDialog.dismiss();
                            HouseBean houseBeanNull = new HouseBean();
                            // Moves the check from the old index to the tapped one. Example: num
                            // is 0 and the user confirms row 2; list[0] is unchecked, list[2] is
                            // checked, num becomes 2, and the list is redrawn.
                            HouseBean houseBean = list.get(num);
                            houseBean.setCheck(false);
                            list.set(num, houseBean);
                            HouseBean houseBean1 = list.get(position);
                            houseBean1.setCheck(true);
                            list.set(position, houseBean1);
                            num = position;
                            adapter.notifyDataSetChanged();
                            selectHouse = houseBean1;
                            // Persists the new home and sets the global houseId. selectHouse also
                            // holds it, so leaving the screen reports it to the caller.
                            HouseBean.saveCheckHouseBean(mContext, houseBean1);
                            NaderContants.houseId = houseBean1.getHouseId();
                        }
                    });
                } else {
                    LinkToast.makeText(mContext, "您已经在该家庭内", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 退出登录
            case R.id.bt_exit:
                dialog.show();
                // Confirming logs out. On success it clears "carematoken" and immediately starts a
                // new login. A successful login broadcasts and routes to the index through
                // toIndex; a failed login shows the message, or a default text when the message is
                // empty, and closes this screen.
                dialog.setRoomTwoButtonDialogDetermineClick(new RoomTwoButtonDialog.RoomTwoButtonDialoClick() {
                    @Override
                    public void onRoomTwoButtonDialoClick(RoomTwoButtonDialog dialog) {
                        UserInfoActivity.this.dialog.dismiss();
                        LoginBusiness.logout(new ILogoutCallback() {
                            @Override
                            public void onLogoutSuccess() {
                                SettingUtils.set(mContext, "carematoken", "");
                                LinkToast.makeText(mContext, "退出成功", Toast.LENGTH_SHORT).show();
                                LoginBusiness.login(new ILoginCallback() {
                                    @Override
                                    public void onLoginSuccess() {
                                        toIndex();
                                    }

                                    @Override
                                    public void onLoginFailed(int code, String error) {
                                        String msg;
                                        if (TextUtils.isEmpty(error)) {
                                            msg = "登入失败";
                                        } else {
                                            msg = error;
                                        }
                                        LinkToast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                        UserInfoActivity.this.finish();
                                    }
                                });
                            }

                            @Override
                            public void onLogoutFailed(int code, String error) {
                                LinkToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                break;

            case R.id.iv_back:
                // Result code 1 with the home as JSON under "data" is set only after a switch.
                // Otherwise the screen finishes without setting a result.
                if (selectHouse != null) {
                    Intent intent1 = new Intent();//数据是使用Intent返回
                    intent1.putExtra("data", new Gson().toJson(selectHouse));
                    setResult(1, intent1);//设置结果码和返回数据
                }
                finish();
                break;

            // 修改昵称
            case R.id.rl_nickname:
                // A new dialog is built on every tap. The field keeps the latest one, and
                // onResponse later reads the new name from it.
                nameEditDialog = new NameEditDialog(mContext);
                nameEditDialog.setTitle("修改昵称");
                nameEditDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank input shows a prompt and returns without sending or dismissing, so
                        // the user can retry.
                        if (TextUtils.isEmpty(nameEditDialog.getText())) {
                            ToastUtil.showShortMessage(mContext, "请输入昵称");
                            return;
                        }
                    // 添加参数
                    Map<String, Object> params = new HashMap<>();
                    // Body shape is request{identityId, accountMetaV2{nickName, phone, appKey}}.
                    JSONObject request = new JSONObject();
                    request.put("identityId", NaderContants.identityId);

                    JSONObject request1 = new JSONObject();
                    request1.put("nickName", nameEditDialog.getText());
                    request1.put("phone", phone);
                    request1.put("appKey", NaderContants.appKey);
                    request.put("accountMetaV2", request1);

                    params.put("request", request);
                    IotAPIClientManager.sendRequest(true,
                            "/iotx/account/modifyAccount", "1.0.4", params, UserInfoActivity.this);
                        // Dismissed as soon as the request is sent. The dialog object stays in the
                        // field, so its text is still readable when the response arrives.
                        nameEditDialog.dismiss();
                    }
                });
                // Pre-fills the editor with the current nickname.
                nameEditDialog.setEditorText(nickName);
                nameEditDialog.setCancleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nameEditDialog.dismiss();
                    }
                });
                nameEditDialog.show();
                break;
        }
    }

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {

    }

    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        // Only the rename path is matched explicitly. Every other response is parsed as the
        // identity-list reply, unless it failed or carries no data.
        if (ioTRequest.getPath().contains("/iotx/account/modifyAccount")) {
            if (ioTResponse.getCode() == 200) {
                // On code 200 the new name is copied from the dialog text, which was checked
                // non-empty before sending. The guard itself tests the current field value, which
                // starts non-empty.
                if (!TextUtils.isEmpty(nickName)) {
                    nickName = nameEditDialog.getText();
                    mHandler.sendEmptyMessage(1);
                }
            }
        } else {
            if (ioTResponse.getCode() != 200 || ioTResponse.getData() == null) {
                return;
            }
            ShuncomLogger.i(ShuncomLogger.TAG, ioTResponse.getData().toString());
            try {
                // The data is read as a JSON array and only its first account is used. An empty
                // array leaves every field and view unchanged.
                JSONArray array = new JSONArray(ioTResponse.getData().toString());
                if (array.length() > 0) {
                    org.json.JSONObject account = array.getJSONObject(0);
                    // Each key is optional. A missing key keeps the previous value, such as the
                    // phone from settings or the fallback nickname.
                    if (account.has("nickName")) {
                        nickName = account.getString("nickName");
                    }
                    if (account.has("phone")) {
                        phone = account.getString("phone");
                    }
                    if (account.has("gmtCreate")) {
                        // gmtCreate and lastLoginTime are read as millisecond longs and formatted
                        // through DateUtils.
                        createTime = DateUtils.getFormatTimeByMills(account.getLong("gmtCreate"));
                    }
                    if (account.has("lastLoginTime")) {
                        lstLoginTime = DateUtils.getFormatTimeByMills(account.getLong("lastLoginTime"));
                    }
                    // View changes go through mHandler rather than being made here directly.
                    Message message = Message.obtain();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 获取房间列表
    public void getRoomList() {
        // Fetches the home list with arguments 1 and 100. onSussic marks the saved home, and an
        // empty or null result is sent to onNoData.
        IndexApi.getInstance().requestHouseListInit(1, 100, new IndexIotCallback<ResponseT<List<HouseBean>>>(mContext) {
            @Override
            public void onError() {
                super.onError();
                ToastUtil.showShortMessage(mContext,"onError()");
            }

            @Override
            public void onNoData() {
                super.onNoData();
            }

            @Override
            public void onSussic(ResponseT<List<HouseBean>> houseBeanT) {
                if (houseBeanT.getData() != null && houseBeanT.getData().size() > 0) {
                    // The field is replaced, so the click handler and the adapter both work on the
                    // fetched list from now on.
                    list = houseBeanT.getData();
                    for (int i = 0; i < list.size(); i++) {
                        // Checks every home whose id matches the saved home and points num at it.
                        // Example: if the saved id is at index 3, list[3] is checked and num is 3.
                        // If nothing matches, num stays 0 and no row is checked.
                        if (list.get(i).getHouseId().equals(checkHouse.getHouseId())) {
                            num = i;
                            HouseBean houseBean = list.get(num);
                            houseBean.setCheck(true);
                            list.set(num, houseBean);
                        }
                    }
                    adapter.notifyDataSetChanged(list);
                } else {
                    onNoData();
                }
            }
        });
    }

    /**
     * Called only after a successful re-login, and it only delegates to refreshAndOpenIndex.
     */
    private void toIndex() {
        refreshAndOpenIndex();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the back-button path so the hardware back key also returns the switched home. A
        // repeat count of 0 ignores key auto-repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (selectHouse != null) {
                Intent intent1 = new Intent();//数据是使用Intent返回
                intent1.putExtra("data", gson.toJson(selectHouse));
                setResult(1, intent1);//设置结果码和返回数据
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void refreshAndOpenIndex() {
        Intent intent = new Intent();
        // Sends the local broadcast first, so receivers registered for the action can refresh, and
        // then routes to the index page.
        intent.setAction("UP_INDEX_FRAGMENT_ACTION");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        Router.getInstance().toUrl(mContext, "hld://index");
    }
}
