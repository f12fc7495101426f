/*
 * Lets the user pick one device from a gateway's device list and returns it to the caller. The
 * gateway from the "gateway" extra is looked up in GatewayListModel by ZigBee MAC, and its device
 * units are filtered to one kind. The result feeds a LocalDeviceAdapter whose rows show an icon, a
 * checkbox and a name. Row taps keep at most one device checked, storing the flag on the device
 * objects, and the Done action passes the adapter's selected devices back under "data" with
 * RESULT_OK.
 */
package com.dalvolix.intelligent.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.adapter.LocalDeviceAdapter;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalDeviceListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_right;
    private ImageView iv_back;
    private FrameLayout fl_right;
    private TextView tv_title;
    private ListView lv_usuallydevice;
    private LocalDeviceAdapter adapter;
    /**
     * Filtered devices backing the adapter; list positions index into this list, which holds the
     * same objects found in absDeviceList.
     */
    List<AbsDevice> myAdapterDeviceList=new ArrayList<>();
    private Gateway gateway;
    /**
     * Unfiltered device units of the gateway, as returned by the model.
     */
    List<AbsDevice> absDeviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        initview();
    }

    private void initview() {
        this.gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        this.tv_right = (TextView) findViewById(R.id.tv_right);
        this.iv_back = (ImageView) findViewById(R.id.iv_back);
        this.fl_right = (FrameLayout) findViewById(R.id.fl_right);
        fl_right.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        fl_right.setOnClickListener(this);
        // The title reads "devices that cannot be operated"; the right-hand "完成" (Done) text
        // confirms the selection through fl_right's click.
        tv_title.setText("不可操作设备");
        tv_title.getPaint().setFakeBoldText(true);
        tv_right.setText("完成");
        lv_usuallydevice=(ListView)findViewById(R.id.lv_usuallydevice);
        // Assumes the "gateway" extra is present and a gateway with that MAC is registered in
        // GatewayListModel; a null device list simply leaves the screen empty.
        absDeviceList=GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceUnitList();
        if(absDeviceList!=null){
            for(int i=0;i<absDeviceList.size();i++){
                // A device is kept only when its id starts with "01", its endpoint id is 1 and its
                // location description is one of five fixed codes. The null check on location also
                // keeps the equals calls in convertView from failing later.
                if(absDeviceList.get(i).getId().startsWith("01")){
                    String location=absDeviceList.get(i).getLocationDescription();
                    if(absDeviceList.get(i).getEndpointId()==1&&location!=null&&(location.equals("b1yna91hZDc")||location.equals("b1A2fiD5EMR")
                            ||location.equals("b1LWj5QnPY6")||location.equals("b1hrb0WBdg3")||location.equals("b1XaelAagzL"))){
                        myAdapterDeviceList.add(absDeviceList.get(i));
                    }
                }
            }
        }

        adapter=new LocalDeviceAdapter(this,myAdapterDeviceList,R.layout.item_usuallydevice) {

            // Binds one row: the icon depends on the location code, with three of the codes
            // sharing one drawable. The checkbox mirrors the device's own check flag, and the name
            // falls back to the gateway id when it is null or empty.
            @Override
            protected void convertView(View itemView, AbsDevice item) {
                CheckBox cbselect = (CheckBox) itemView.findViewById(R.id.cb_usuallydevice);
                ImageView iv_select = (ImageView) itemView.findViewById(R.id.iv_usuallydevice);
                int selectimag = item.getDrawableResId();
                if(item.getLocationDescription().equals("b1yna91hZDc")){
                    iv_select.setBackgroundResource(R.drawable.a1526474580053);
                }else if(item.getLocationDescription().equals("b1A2fiD5EMR")){
                    iv_select.setBackgroundResource(R.drawable.a1526474303764);
                }else if(item.getLocationDescription().equals("b1LWj5QnPY6")){
                    iv_select.setBackgroundResource(R.drawable.a1526474303764);
                }else if(item.getLocationDescription().equals("b1hrb0WBdg3")){
                    iv_select.setBackgroundResource(R.drawable.a1526474303764);
                }else if(item.getLocationDescription().equals("b1XaelAagzL")){
                    iv_select.setBackgroundResource(R.drawable.a1526474549258);
                }
                TextView tv_select = (TextView) itemView.findViewById(R.id.tv_usuallydevice);
                boolean isselect = item.isCheck();
                cbselect.setChecked(isselect);
                if (item.getName() != null && !item.getName().equals("")) {

                    tv_select.setText(item.getName());
                } else {

                    tv_select.setText(item.getGatewayId());
                }
            }
        };
        lv_usuallydevice.setAdapter(adapter);
        lv_usuallydevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-choice toggle: tapping the checked row unchecks it and leaves nothing
                // chosen, while tapping another row clears every flag first, so at most one device
                // is ever checked.
                if(myAdapterDeviceList!=null){
                    AbsDevice item=myAdapterDeviceList.get(position);
                    boolean beforeselect=item.isCheck();
                    if(beforeselect){
                        item.setCheck(false);
                    }else{
                        for(int i=0;i<myAdapterDeviceList.size();i++){
                            myAdapterDeviceList.get(i).setCheck(false);
                        }
                        item.setCheck(true);
                    }
                    myAdapterDeviceList.set(position,item);
                    adapter.notifyDataSetChanged(myAdapterDeviceList);
                }
            }
        });

    }


    /**
     * Both the RESULT_OK case and any other result leave this screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_right:
                // Done returns the adapter's selected devices as one Serializable extra; the cast
                // throws ClassCastException if the adapter's list type is not Serializable. With
                // nothing selected, a toast says no device has been chosen and the screen stays
                // open.
                if (adapter.getselectDevice() != null && adapter.getselectDevice().size() > 0) {
                    List<AbsDevice> selectDevice=adapter.getselectDevice();
                    setResult(RESULT_OK, new Intent().putExtra("data", (Serializable) selectDevice));
                    finish();
                } else {
                    LinkToast.makeText(mContext,"您还没有选择设备",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
