/*
 * Lists the user's houses and either opens one for management or hands the tapped house back to
 * the caller, depending on the "startState" extra. The house list is fetched through
 * Api.requestHouses when the screen is created and again on every resume. Each reply replaces the
 * `list` field that both the adapter and the row-click handler read. When the screen is destroyed,
 * a second house request (IndexApi) refreshes the role stored for the currently checked house.
 */
package com.dalvolix.intelligent.activity.hourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.api.base.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.my.data.HouseList;
import com.aliyun.iot.homelink.demo.page.my.house.HouseAct;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.adapter.CommonAdapter;
import com.dalvolix.intelligent.adapter.CommonViewHolder;
import com.dalvolix.intelligent.base.BaseActivity;

import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.api.ResponseT;
import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseListActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private ImageView iv_back;
    private CommonAdapter adapter;
    private ListView lv_hourselist;
    private FrameLayout rl_back;
    private HouseList houseList = new HouseList();
    /**
     * Shared by the adapter and the item-click handler, so a ListView position always indexes the
     * list the adapter was last given.
     */
    private List<HouseList.House> list = new ArrayList<>();
    /**
     * Comes from the launching intent's "startState" extra and defaults to 0. With 0, a tap opens
     * HouseAct; with any other value the screen acts as a picker that returns the tapped house and
     * closes.
     */
    private int startState = 0;
    private List<HouseBean> houseBean = new ArrayList<>();
    private HouseBean checkHouse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourselist);
        mContext = this;
        initView();
        // onResume also calls getHouseList, so on a fresh start two requests go out; whichever
        // reply lands last simply replaces the shown list.
        getHouseList();
    }

    private void initView(){
        startState = getIntent().getIntExtra("startState",0);
        iv_back = findViewById(R.id.iv_back);
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        iv_back.setImageResource(R.drawable.arrow_left);
        rl_back.setOnClickListener(this);
        tv_title.setText("请选择房屋");
        tv_title.setTextColor(Color.BLACK);
        lv_hourselist = findViewById(R.id.lv_hourselist);
        // Each row shows only the house name, cast from the adapter's Object item into
        // HouseList.House.
        adapter = new CommonAdapter(mContext,list,R.layout.item_hourselist) {
            @Override
            protected void convertView(View item, Object data) {
                HouseList.House houseDataBean = (HouseList.House) data;
                TextView tv_add_member = (TextView) CommonViewHolder.get(item,R.id.tv_add_member);
                tv_add_member.setText(houseDataBean.getHouseName());
            }
        };
        lv_hourselist.setAdapter(adapter);
        lv_hourselist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HouseList.House houses = list.get(position);
                // In management mode, the house id, name and role travel as separate extras, and
                // HouseAct is started with request code 4.
                if (startState == 0) {
                    Intent intent = new Intent(mContext, HouseAct.class);
                    intent.putExtra("houseId", houses.houseId);
                    intent.putExtra("houseName", houses.houseName);
                    intent.putExtra("role", houses.role);
                    startActivityForResult(intent, 4);
                } else {
                    Intent intent = new Intent();
                    // In picker mode, the tapped house is copied into a HouseBean so it can go
                    // back as one Serializable extra under "data", with result code 1.
                    HouseBean houseBean = new HouseBean();
                    houseBean.setHouseId(houses.houseId);
                    houseBean.setHouseName(houses.houseName);
                    houseBean.setRole(houses.role);
                    intent.putExtra("data", (Serializable) houseBean);
                    setResult(1, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v){
        if(v.getId() == R.id.rl_back){
            finish();
        }
}

    private void getHouseList() {
            Api.getInstance().requestHouses(new ResponseCallback<HouseList>() {
                @Override
                public void onFailNot200(String msg) {
                    // A non-200 reply shows the server's message; onFail shows the exception's
                    // message.
                    LinkToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(Exception e) {
                    String error = e != null && e.getMessage() != null ? e.getMessage() : String.valueOf(e);
                    LinkToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public HouseList parseData(String data) {
                    // Raw response text is turned into a HouseList with fastjson before onSuccess
                    // receives it.
                    return JSON.parseObject(data, HouseList.class);
                }

                @Override
                public void onSuccess(HouseList houseList) {
                    // A null reply or one without data keeps whatever list is already shown.
                    if (houseList == null || houseList.data == null) {
                        return;
                    }
                    HouseListActivity.this.houseList = new HouseList();
                    HouseListActivity.this.houseList = houseList;
                    // The field is swapped for the new list and the same reference is handed to
                    // the adapter, so clicks and rows stay in step.
                    list = houseList.data;
                    adapter.notifyDataSetChanged(list);
                }
            });
        }



    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching here picks up changes made in HouseAct after the user comes back.
        getHouseList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on the way out, so the role saved for the checked house is refreshed even though
        // this screen is closing.
        getRoomList(mContext);
    }

    public void getRoomList(Context context) {
        // Requests page 1 with up to 30 houses; a checked house beyond that page is not found and
        // its stored copy is left unchanged.
        IndexApi.getInstance().requestHouseListInit(1, 30, new IndexIotCallback<ResponseT<List<HouseBean>>>(context) {
            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public void onNoData() {
                super.onNoData();
                checkHouse = null;
            }

            @Override
            public void onSussic(ResponseT<List<HouseBean>> responseT) {
                // A null or empty data list goes through onNoData, which clears checkHouse.
                if (null != responseT.getData() && responseT.getData().size() > 0) {
                    houseBean = responseT.getData();
                    HouseBean houseBean1 = null;
                    HouseBean checkHousBean = HouseBean.getCheckHousBean(mContext);
                    // The scan has no break, so the last house whose id matches the stored one
                    // wins. Example: stored id "h2" with houses h1, h2 picks h2's entry.
                    for (int i = 0; i < houseBean.size(); i++) {
                        if (houseBean.get(i).getHouseId().equals(checkHousBean.getHouseId())) {
                            houseBean1 = houseBean.get(i);
                        }
                    }
                    // Only the role is copied into the stored bean; the stored name and id stay as
                    // they were, and nothing is saved when no house matched.
                    if (houseBean1 != null) {
                        checkHousBean.setRole(houseBean1.getRole());
                        HouseBean.saveCheckHouseBean(mContext, checkHousBean);
                    }
                } else {
                    onNoData();
                }

            }
        });
    }
}
