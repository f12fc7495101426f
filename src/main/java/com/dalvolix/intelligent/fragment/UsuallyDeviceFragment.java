/*
 * Lists the devices of one room and lets the user tick them, keeping the ticked devices as a JSON
 * list in the static string UsuallyDeviceActivity.usuallDevices. newInstance stores the room in
 * the arguments, and onCreate reads it back. loadData then requests the room's device list, and
 * onResponse filters it by product key and marks devices already in the saved JSON. It posts the
 * result to mHandler, which replaces dataBeans on the handler's thread and refreshes the adapter.
 * Each row click flips the device's flag and rewrites the shared JSON through setCheck, and
 * getCheckList reads the ticked ids back.
 */
package com.dalvolix.intelligent.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.device.UsuallyDeviceActivity;
import com.dalvolix.intelligent.adapter.CommonAdapter;
import com.dalvolix.intelligent.base.BaseFragment;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.bean.RoomsBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;

import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsuallyDeviceFragment extends BaseFragment implements IoTCallback {
    private String  TAG = "UsuallyDeviceFragment";
    private View view;
    private ListView lv_usuallydevice ;
    private HouseBean checkHouse;
    /**
     * Room taken from the "data" argument; loadData reads its roomId, so it must be set by the
     * time loadData runs.
     */
    private RoomsBean.DataBean dataBean;
    /**
     * Rows currently shown; the adapter, the click listener and getCheckList all read this field,
     * and it is replaced as a whole when a response arrives.
     */
    private List<DeviceBean.DataBean> dataBeans =  new ArrayList<>();

    private CommonAdapter adapter ;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Takes the list built in onResponse and hands it to the adapter, so dataBeans
                    // is only replaced on the main thread.
                    dataBeans = (List<DeviceBean.DataBean>) msg.obj;
                    adapter.notifyDataSetChanged(dataBeans);
                    break;
            }
        }

    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before the reuse check, so mContext and the gson used by setCheck are refreshed even
        // when the cached view is returned.
        mContext = getActivity();
        gson = new Gson();
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view =  inflater.inflate(R.layout.fg_usuallydevice,null);
        initView();
        return view;
    }

    @Override
    protected void initView() {

        lv_usuallydevice = view.findViewById(R.id.lv_usuallydevice);
        checkHouse = HouseBean.getCheckHousBean(mContext);

        // Each row shows the checkbox from isCheck, an icon loaded by Glide from getDrawableResId,
        // and a label.
        adapter = new CommonAdapter(mContext, dataBeans, R.layout.item_usuallydevice) {
            @Override
            protected void convertView(View item, Object data) {

                final DeviceBean.DataBean  bean = (DeviceBean.DataBean) data;
                CheckBox cb_usuallydevice = item.findViewById(R.id.cb_usuallydevice);
                ImageView imageView = item.findViewById(R.id.iv_usuallydevice);
                TextView tv_usuallydevice = item.findViewById(R.id.tv_usuallydevice);
                cb_usuallydevice.setChecked(bean.isCheck());
                Glide.with(UsuallyDeviceFragment.this.mContext).load(bean.getDrawableResId()).into(imageView);
                // A null or empty nickname falls back to the product name; a nickname of "Lamp"
                // shows "Lamp".
                if (bean.getNickName() != null && !bean.getNickName().equals("")){
                    tv_usuallydevice.setText(bean.getNickName());
                }else {
                    tv_usuallydevice.setText(bean.getProductName());
                }
            }
        };
        lv_usuallydevice.setAdapter(adapter);
        lv_usuallydevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the device's flag and mirrors the change into the shared JSON before
                // redrawing the list.
                DeviceBean.DataBean  bean = dataBeans.get(position);
                if (bean.isCheck()){
                    bean.setCheck(false);
                    setCheck(bean,false);
                }else {
                    bean.setCheck(true);
                    setCheck(bean,true);
                }
                dataBeans.set(position,bean);
                adapter.notifyDataSetChanged(dataBeans);
            }
        });
    }

    /**
     * The room travels as a Serializable in the arguments Bundle under "data", and onCreate reads
     * it back under the same key.
     */
    public static UsuallyDeviceFragment newInstance(RoomsBean.DataBean bean) {
        UsuallyDeviceFragment fragment = new UsuallyDeviceFragment();
        Gson gson = new Gson();
        Bundle b = new Bundle();
        b.putSerializable("data",bean);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        if (getArguments() != null) {
            dataBean = (RoomsBean.DataBean) getArguments().getSerializable("data");
        }
    }

    @Override
    protected void loadData() {
        getDevicesFromRoom(dataBean.getRoomId());
    }

    @Override
    protected void pauseData() {

    }

    /**
     * Asks for page 1 with up to 500 devices in one call, so only the first 500 the server returns
     * can be listed.
     */
    private void getDevicesFromRoom(String roomId) {

        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("roomId", roomId);
        requestParams.put("pageNo", 1);
        requestParams.put("pageSize", 500);
        IotAPIClientManager.sendRequest(true,"/homelink/room/device/list","1.0.0",requestParams,this);
    }


    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {
        // On failure a short toast is shown, and the list keeps its current contents.
        LinkToast.makeText(mContext,"网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

        // The same callback could receive other requests, so only this path is handled.
        if (ioTRequest.getPath().equals("/homelink/room/device/list")) {
            // A non-200 code or missing data ends here without posting, leaving the shown list
            // unchanged.
            if (ioTResponse.getCode() != 200 || ioTResponse.getData() == null) {
                return;
            }
            Gson gson = new Gson();
            DeviceBean bean = gson.fromJson(ioTResponse.getData().toString(), DeviceBean.class);
            // A local list that the handler swaps in on the main thread, so the adapter, clicks
            // and getCheckList keep using the old list until then.
            final List<DeviceBean.DataBean> dataBeans = new ArrayList<>();
            String json = UsuallyDeviceActivity.usuallDevices;
            // Devices already saved; Gson returns null for a null or empty string, and the check
            // further down covers that case.
            List<DeviceBean.DataBean> beans = gson.fromJson(json, new TypeToken<List<DeviceBean.DataBean>>() {}.getType());
            // Only devices whose product key is one of the fixed keys below are kept.
            for (int i = 0; i < bean.getData().size(); i++) {
                DeviceBean.DataBean deviceBean = bean.getData().get(i);
                //支持的设备才添加进列表显示
                if (deviceBean.getProductKey().equals("b1A2fiD5EMR")
                        ||deviceBean.getProductKey().equals("b1LWj5QnPY6")
                        ||deviceBean.getProductKey().equals("b1hrb0WBdg3")
                        ||deviceBean.getProductKey().equals("a1Zp2GlLuHA")
                        ||deviceBean.getProductKey().equals("a1dfmwtBwMM")
                        ||deviceBean.getProductKey().equals("a12Po3MKmru")
                        ||deviceBean.getProductKey().equals("a1gDaH9fPdF")
                        ||deviceBean.getProductKey().equals("a1mFhpxA0Rg")
                        ||deviceBean.getProductKey().equals("b1yna91hZDc")
                        ){
                    dataBeans.add(deviceBean);
                }
            }
            // Marks each kept device whose iotId appears in the saved list. With saved ids [A, C]
            // and room devices [A, B], A is checked and B is left as parsed.
            if (beans != null &&  beans.size() > 0){
                //做一下校验
                for (int i = 0 ; i < dataBeans.size() ; i++){
                    DeviceBean.DataBean bean1 = dataBeans.get(i);
                    for (int j = 0 ; j < beans.size() ; j++){
                        if (beans.get(j).getIotId().equals(bean1.getIotId())){
                            dataBeans.get(i).setCheck(true);
                            break;
                        }
                    }
                }
            }
            // Hands the new list to mHandler on its looper thread.
            mHandler.obtainMessage(0, dataBeans).sendToTarget();
        }
    }

    /**
     * Returns the iotIds of ticked rows in list order; the result is empty before the first
     * response or when nothing is ticked.
     */
    public List<String > getCheckList(){
        List<String> devicesId = new ArrayList<>();
        for (DeviceBean.DataBean bean : dataBeans){
            if (bean.isCheck()){
                devicesId.add(bean.getIotId());
            }
        }
        return devicesId;
    }
    /**
     * Read-modify-write of the static JSON list. Checking appends the device without looking for
     * an existing entry with the same iotId. Unchecking removes only the first entry with a
     * matching iotId, and does nothing when no JSON is stored.
     */
    private void setCheck(DeviceBean.DataBean bean,boolean isCheck){
        String json = UsuallyDeviceActivity.usuallDevices;
        List<DeviceBean.DataBean> beans = new ArrayList<>();
        if (isCheck){

            if (!TextUtils.isEmpty(json)){
                beans = gson.fromJson(json, new TypeToken<List<DeviceBean.DataBean>>() {}.getType());
            }
            beans.add(bean);
            json = gson.toJson(beans);
            UsuallyDeviceActivity.usuallDevices = json;
        }else{
            if (!TextUtils.isEmpty(json)){
                beans = gson.fromJson(json, new TypeToken<List<DeviceBean.DataBean>>() {}.getType());
                for (int i = 0 ; i < beans.size() ;i++){
                    if (beans.get(i).getIotId().equals(bean.getIotId())){
                        beans.remove(i);
                        break;
                    }
                }
                // An emptied list is stored as "" rather than "[]", so later TextUtils.isEmpty
                // checks treat it as nothing saved.
                if (beans != null && beans.size() > 0){
                    json = gson.toJson(beans);
                }else {
                    json = "";
                }
                UsuallyDeviceActivity.usuallDevices = json;
            }
        }


    }
}
