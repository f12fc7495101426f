/*
 * Model of a house with an id, a name, a role and a selection flag. Static helpers persist the
 * house list and the selected house as JSON strings in the index shared preferences.
 * getCheckHousBean reads back what saveCheckHouseBean wrote, and returns null after
 * removeCheckHouseBean or when nothing was saved. Equality is by house id only.
 */
package demo.homelink.iot.demo.index.entitys;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import demo.homelink.iot.demo.index.utlis.IndexSharedPreferencesUtils;

import java.io.Serializable;
import java.util.List;

public class HouseBean extends Intent implements Serializable {

    /**
     * 房屋ID
     */
    private  String houseId;

    /**
     *房屋名
     */
    private  String houseName;

    /**
     * 角色
     */
    private  int role;


    /**
     * 是否选中
     */
    private boolean isCheck =false;

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }



    /**
     * 保存房屋列表
     * @param houseBeanList
     */
    public static final void saveHouseList(Context context,List<HouseBean> houseBeanList){
        // The whole list is serialized under one key, so each call replaces the list saved before.
        IndexSharedPreferencesUtils.getIndexSharedPreferencesUtils(context)
                .saveString("INDEX_HOUSE_LIST_SAVE_KEY", JSON.toJSONString(houseBeanList));

    }

    /**
     * 保存选中的房屋
     * @param context
     * @param houseBean
     */
    public static final void saveCheckHouseBean(Context context,HouseBean houseBean){
        IndexSharedPreferencesUtils.getIndexSharedPreferencesUtils(context)
                .saveString("HOUSE_CHECK_BEAN_SAVE_KEY",JSON.toJSONString(houseBean));
    }

    /**
     * 移除选中的房屋
     * @param context
     */
    public static final void  removeCheckHouseBean(Context context){
        IndexSharedPreferencesUtils.getIndexSharedPreferencesUtils(context)
                .remove("HOUSE_CHECK_BEAN_SAVE_KEY");
    }



    public static final HouseBean getCheckHousBean(Context context){

        String checkHouseBeanJson = IndexSharedPreferencesUtils.getIndexSharedPreferencesUtils(context)
                .getString("HOUSE_CHECK_BEAN_SAVE_KEY");

        // An absent or empty stored value means no house is selected, so null is returned instead
        // of parsing.
        if(TextUtils.isEmpty(checkHouseBeanJson)){

            return null;

        }

        // Each call parses a new object, so a caller that reads twice gets two separate instances.
        return JSON.parseObject(checkHouseBeanJson,HouseBean.class);

    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof HouseBean) {
            HouseBean houseBean =(HouseBean) obj;
            // Two beans are equal when their house ids match, whatever their name, role or
            // selection flag; list lookups such as contains and indexOf go by this.
            return this.houseId.equals(houseBean.getHouseId());
        }
        return false;

    }
}
