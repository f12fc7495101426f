/*
 * Activity that lets the user choose and order the frequently used devices of the selected house.
 * initData reads the selected house id and loads the common list. When that request completes, its
 * callback loads all devices of the house, drops those already common, and hands both lists to the
 * content view. The view reports add and remove taps through the Presenter methods, which edit the
 * two lists held here and redraw. save sends the common ids to the server and returns the list as
 * JSON to the caller.
 */
package demo.homelink.iot.demo.index.equipmentedit;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.api.ResponseT;
import demo.homelink.iot.demo.index.base.BaseIndexActivity;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommonEquipmentEditAct extends BaseIndexActivity<CommonEquipmentEditContentView> implements CommonEquipmentEditContract.Presenter {


    /**
     * 常用设备列表返回数据的键
     */
    public static final String LIST_QUIPMENT_KEY = "LIST_QUIPMENT_KEY";

    /**
     * 用于保存所有设备
     */
    private List<EquipmentBean> allEquipments;

    /**
     * 用于保存常用设备
     */
    private List<EquipmentBean> commonEquipments;

    /**
     * 房屋ID
     */
    private String houseID;

    /***
     * 页码
     */
    private int pageNo = 1;

    /***
     * 每页数量
     */
    private int pageSize = 1000;


    @Override
    protected CommonEquipmentEditContentView createContentView() {

        // Passing this as presenter wires the view's top bar, tap and refresh callbacks back to
        // this activity; mContext is already set by the base onCreate.
        contentView = new CommonEquipmentEditContentView(this,mContext,R.layout.page_index_common_equipment_edit_act_layout);

        return contentView;
    }

    @Override
    public void save() {

        // Without a selected house, save does nothing and shows no message.
        if(!TextUtils.isEmpty(houseID)){

            // Ids are collected in the current order of commonEquipments; an empty list still
            // sends an empty id list.
            List<String>  idList = new LinkedList<>();

            if(commonEquipments!=null&&commonEquipments.size()>0){

                for(EquipmentBean equipmentBean:commonEquipments){

                    idList.add(equipmentBean.getIotId());

                }

            }

            contentView.showLoading();

            // The loading dialog is closed in onComplete, not in onSussic, so it is not tied to
            // the request succeeding.
            IndexApi.getInstance().deviceFrequencyUpdate(houseID, idList, new IndexIotCallback(mContext,true) {
                @Override
                public void onSussic(Object object) {

                    saveSussic();

                }

                @Override
                public void onComplete() {
                    super.onComplete();

                    contentView.dismissLoading();

                }
            });

        }

    }

    /**
     * 保存成功
     */
    private void saveSussic() {
        contentView.showShortMessage(getString(R.string.page_index_main_save_ok));

        Intent intent =new Intent();

        // The caller receives the full common list as JSON, not only the ids.
        intent.putExtra(LIST_QUIPMENT_KEY,JSON.toJSONString(commonEquipments));

        setResult(RESULT_OK,intent);

        finish();

    }


    @Override
    public void upEquipmentList() {

        if(!TextUtils.isEmpty(houseID)) {

            // The all-devices load is started from onComplete and not onSussic. It therefore
            // follows this request whatever its outcome, and it uses either the new common list or
            // the one already held.
            IndexApi.getInstance().deviceFrequencyList(houseID, new IndexIotCallback<ResponseT<List<EquipmentBean>>>(mContext) {
                @Override
                public void onSussic(ResponseT<List<EquipmentBean>> listResponseT) {

                    // Null data becomes an empty list, so the filtering loop and the adapters
                    // never get null.
                    commonEquipments = listResponseT.getData();


                    if(commonEquipments==null){

                        commonEquipments = new ArrayList<>();

                    }

                }

                @Override
                public void onComplete() {
                    super.onComplete();

                    upAllEquipmentList();

                }
            });

        }else {

            contentView.showShortMessage(getString(R.string.page_index_main_no_house_title_st));

            contentView.stopRefresh();

        }

    }

    @Override
    public void upAllEquipmentList() {

        if(!TextUtils.isEmpty(houseID)) {


            IndexApi.getInstance().houseDeviceList(houseID, null, pageNo, pageSize, new IndexIotCallback<ResponseT<List<EquipmentBean>>>(mContext) {
                @Override
                public void onSussic(ResponseT<List<EquipmentBean>> listResponseT) {

                    allEquipments = listResponseT.getData();

                    if(allEquipments ==null){

                        allEquipments = new ArrayList<>();

                    }

                    // 从所有设备中去掉常用设备（按 iotId 比较）
                    if(commonEquipments !=null&& commonEquipments.size()>0){

                        // When a device is removed, i steps back so that the element that moved
                        // into slot i is checked too. Example: all = [A, B, C] and common = [B].
                        // At i = 1, B matches and is removed, i becomes 0, and the loop goes on at
                        // i = 1 with C.
                        for(int i=0;i<allEquipments.size();i++){

                            for(int j = 0; j< commonEquipments.size(); j++){

                                if( commonEquipments.get(j).getIotId().equals(allEquipments.get(i).getIotId())){

                                    allEquipments.remove(i);

                                    i--;

                                    break;

                                }

                            }

                        }

                    }

                    // Both lists are redrawn together, so the common flags in the all list are
                    // computed against the current common list.
                    contentView.initListView(allEquipments, commonEquipments);

                }

                @Override
                public void onComplete() {
                    super.onComplete();

                    // Stops both the pull-to-refresh spinner and the dialog shown in initView or
                    // by the view.
                    contentView.stopRefresh();

                    contentView.dismissLoading();

                }
            });

        }else {

            contentView.dismissLoading();

        }

    }

    @Override
    public void addCommon(EquipmentBean bean) {

        if(commonEquipments==null){

            commonEquipments =new ArrayList<>();

        }
        // A new common device goes to the top of the list, and only the common list is redrawn;
        // the view updates the all list separately.
        commonEquipments.add(0,bean);

        contentView.initCommonlyList(commonEquipments);


    }

    @Override
    public void rmoveCommon(EquipmentBean bean) {

        // Only the common list is redrawn here; the caller in the view adjusts the all list
        // itself.
        commonEquipments.remove(bean);

        contentView.initCommonlyList(commonEquipments);


    }


    @Override
    public void removeAll(EquipmentBean bean) {

        // Redraws both lists, so the common flags are reapplied after the removal.
        allEquipments.remove(bean);
        contentView.initListView(allEquipments, commonEquipments);

    }

    @Override
    public void addAll(EquipmentBean bean) {

        if(allEquipments==null){

            allEquipments =new ArrayList<>();

        }
        // The device goes to the top of the all list, and both lists are redrawn.
        allEquipments.add(0,bean);
        contentView.initListView(allEquipments, commonEquipments);

    }


    @Override
    protected void initView() {

        // allEquipments is still null at this point, so only the common adapter is set up here;
        // the all-devices adapter is created once a load delivers a list.
        contentView.initListView(allEquipments, commonEquipments);
        contentView.showLoading();
        // This load runs alongside the one chained from upEquipmentList in initData; both end by
        // redrawing the lists and dismissing the dialog.
        upAllEquipmentList();

    }

    @Override
    protected void initData() {

        // With no saved selection, houseID stays null: upEquipmentList then shows the no-house
        // message and ends a pull-to-refresh, upAllEquipmentList only closes the loading dialog,
        // and save does nothing.
        if(HouseBean.getCheckHousBean(this)!=null){

           houseID = HouseBean.getCheckHousBean(this).getHouseId();

        }

        getIntent();

        // Starting from an empty list means the first redraw and addCommon never see null before
        // the first response.
        commonEquipments = new ArrayList<>();

        upEquipmentList();

    }
}
