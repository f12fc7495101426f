/*
 * Bottom-sheet picker that walks a province, city and district tree in one RecyclerView. curState
 * records which level the list shows and how a tap is read; the three top tabs show the chosen
 * labels, and the underline views mark the active level. setDatas must run after show, and it
 * preloads the saved address so tab taps can move between levels. A pick ends when a district is
 * tapped or a city has no children, and the Callback fires only if the result differs from the
 * saved address.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.updateaddress.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.rvadapter.BaseRvAdapter;
import com.aliyun.iot.homelink.demo.page.my.data.Area;
import com.aliyun.iot.homelink.demo.page.my.data.HouseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择
 */
public class AreaDialog extends Dialog implements View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Values for curState: 0 lists provinces, 1 lists cities of areaProvince, 2 lists districts of
     * areaCity.
     */
    public static final int STATE_PROVINCE = 0;
    public static final int STATE_CITY = 1;
    public static final int STATE_DISTINCT = 2;
    private int curState;
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvDistrict;
    private View lineProvince;
    private View lineCity;
    private View lineDistrict;
    private RecyclerView rvArea;
    private AreaRvAdapter areaAdapter;
    private Context context;
    private ArrayList<Area> areas;
    private Callback callback;
    /**
     * Placeholder tab text marking a level not yet picked; compared against tab text to tell a
     * real pick from none.
     */
    private String hintSelectStr;
    private HouseInfo.AddressBean curAddress;
    /**
     * Chosen or preloaded nodes per level; clickProvinceTop and the tab clicks read areaProvince
     * and areaCity to rebuild lists.
     */
    private Area areaProvince;
    private Area areaCity;
    private Area areaDistrict;

    public AreaDialog(@NonNull Context context) {
        super(context, R.style.AreaDialog);
        this.context = context;
        hintSelectStr = context.getString(R.string.hint_select);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area);
        // Only an explicit pick or Back closes the dialog; touches outside are ignored.
        setCanceledOnTouchOutside(false);
        initView();
        bindEvent();
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show, pinning the dialog to the bottom at full
        // width with no decor padding.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(params);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvProvince = findViewById(R.id.tv_province);
        tvCity = findViewById(R.id.tv_city);
        tvDistrict = findViewById(R.id.tv_district);
        lineProvince = findViewById(R.id.line_province);
        lineCity = findViewById(R.id.line_city);
        lineDistrict = findViewById(R.id.line_district);
        rvArea = findViewById(R.id.rv_area);
        areaAdapter = new AreaRvAdapter(context);
        rvArea.setLayoutManager(new LinearLayoutManager(context));
        rvArea.setAdapter(areaAdapter);
    }

    /**
     * 绑定事件
     */
    private void bindEvent() {
        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);
        areaAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_province) {
            clickProvinceTop();
        } else if (id == R.id.tv_city) {
            clickProvinceItem(areaProvince);
        } else if (id == R.id.tv_district && areaCity != null && areaCity.label != null) {
            clickCityItem(areaCity);
        }
    }

    /**
     * 展示数据
     */
    public void setDatas(ArrayList<Area> areas, HouseInfo.AddressBean curAddress) {
        // curAddress is dereferenced directly, so a null address throws here; the list starts at
        // the province level with the saved province checked.
        this.areas = areas;
        this.curAddress = curAddress;
        updateTop(curAddress);
        updateList(areas, curAddress.getProvince());
    }

    /**
     * A null address leaves the tab texts as laid out.
     */
    private void updateTop(HouseInfo.AddressBean address) {
        if (address != null) {
            setNText(tvProvince, address.getProvince());
            setNText(tvCity, address.getCity());
            setNText(tvDistrict, address.getDistrict());
        }
    }

    /**
     * 更新列表
     */
    private void updateList(ArrayList<Area> areas, String province) {
        if (areas == null || areaAdapter == null) {
            return;
        }
        // Rebuilds areaProvince and areaCity from the saved address, so tapping the city or
        // district tab works before any item is tapped.
        findAreaItem(areas);
        curState = STATE_PROVINCE;
        areaAdapter.setPreAreaVal(province);
        areaAdapter.resetItem(areas);
    }

    /**
     * 找到具体的item
     */
    private void findAreaItem(ArrayList<Area> areas) {
        if (areas == null || areas.size() == 0) {
            return;
        }
        // Fresh nodes are filled by copying; if the saved province is not found, findItem returns
        // null and the city search then returns null too, leaving both nodes blank.
        areaProvince = new Area();
        areaCity = new Area();
        ArrayList<Area> temp = findItem(areas, areaProvince, curAddress.getProvince());
        findItem(temp, areaCity, curAddress.getCity());
    }

    /**
     * 匹配子节点
     */
    private ArrayList<Area> findItem(ArrayList<Area> areas, Area areaObj, String child) {
        // An empty name or a null list returns null and leaves areaObj untouched.
        if (TextUtils.isEmpty(child) || areas == null) {
            return null;
        }
        ArrayList<Area> result = null;
        for (int i = 0, size = areas.size(); i < size; i++) {
            Area area = areas.get(i);
            // The first label match wins; its label, value and children reference are copied and
            // the children are returned for the next level.
            if (child.equals(area.label)) {
                areaObj.label = area.label;
                areaObj.value = area.value;
                areaObj.children = area.children;
                result = areaObj.children;
                break;
            }
        }
        return result;
    }

    private void setNText(TextView tvName, String value) {
        if (tvName != null) {
            tvName.setText(value);
        }
    }

    private void setNVisiable(View line, boolean isVisible) {
        if (line != null) {
            line.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(int position, long id) {
        // A null item from the adapter is ignored.
        Area area = areaAdapter.getItem(position);
        if (area == null) {
            return;
        }
        switch (curState) {
            case STATE_PROVINCE:
                clickProvinceItem(area);
                break;
            case STATE_CITY:
                clickCityItem(area);
                break;
            case STATE_DISTINCT:
                clickDistinctItem(area);
                break;
        }

    }

    /**
     * 省份item
     */
    private void clickProvinceItem(Area area) {
        // Skips when the city list is already showing; from district state the city tab re-enters
        // here with areaProvince to go back up.
        if (curState == STATE_CITY || area == null) {
            return;
        }
        areaProvince = area;


        setNText(tvProvince, areaProvince.label);
        setNVisiable(lineProvince, false);
        setNVisiable(lineCity, true);
        setNVisiable(lineDistrict, false);
        String preSelectVal = null;
        // The current city text is kept and checked if the new province has a city of that name;
        // otherwise the city tab resets to the hint and the district tab clears, e.g. switching to
        // a province without the old city.
        if (!tvCity.getText().equals(hintSelectStr) && constain(area.children, tvCity.getText().toString())) {
            preSelectVal = tvCity.getText().toString();
            areaCity = new Area();
            findItem(area.children, areaCity, preSelectVal);
        } else {
            areaCity = null;
            setNText(tvCity, hintSelectStr);
            setNText(tvDistrict, null);
        }
        areaAdapter.setPreAreaVal(preSelectVal);
        areaAdapter.resetItem(areaProvince.children);
        curState = STATE_CITY;
    }

    /**
     * 返回省份列表
     */
    private void clickProvinceTop() {
        // Nothing to do when already on provinces or when no province node exists.
        if (curState == STATE_PROVINCE || areaProvince == null) {
            return;
        }
        setNVisiable(lineProvince, true);
        setNVisiable(lineCity, false);
        setNVisiable(lineDistrict, false);
        // Reuses the full top-level list and checks the chosen province.
        areaAdapter.setPreAreaVal(areaProvince.label);
        areaAdapter.resetItem(areas);
        curState = STATE_PROVINCE;
    }

    /**
     * 城市item
     */
    private void clickCityItem(Area area) {
        // Skips when districts already show, which makes the district tab a no-op at that level.
        if (curState == STATE_DISTINCT || area == null) {
            return;
        }
        areaCity = area;
        setNText(tvCity, areaCity.label);

        // A city without children ends the pick with an empty district; the callback fires only if
        // province or city changed, then the dialog closes.
        if (areaCity.children == null || areaCity.children.size() == 0) {
            if (this.callback != null) {
                if (!areaProvince.label.equals(curAddress.getProvince()) || !areaCity.label.equals(curAddress.getCity())) {
                    this.callback.areaReceived(areaProvince.label, areaCity.label, "");
                }
            }
            dismiss();
        } else {
            setNVisiable(lineProvince, false);
            setNVisiable(lineCity, false);
            setNVisiable(lineDistrict, true);
            String preSelectVal = null;
            // The district text survives only if it is a child of the new city; otherwise it
            // resets to the hint.
            if (!tvDistrict.getText().equals(hintSelectStr) && constain(areaCity.children, tvDistrict.getText().toString())) {
                preSelectVal = tvDistrict.getText().toString();
            } else {
                setNText(tvDistrict, hintSelectStr);
            }
            areaAdapter.setPreAreaVal(preSelectVal);
            areaAdapter.resetItem(areaCity.children);
        }
        // Set on both branches, so after an early finish the dialog state reads district even
        // though it is dismissed.
        curState = STATE_DISTINCT;
    }

    /**
     * 区
     */
    private void clickDistinctItem(Area area) {
        // No null check here because onItemClick already drops null items.
        areaDistrict = area;
        setNText(tvDistrict, areaDistrict.label);
        if (this.callback != null) {
            // Compares all three labels with the saved address, so re-picking the same district
            // closes the dialog without a callback.
            if (!areaProvince.label.equals(curAddress.getProvince())
                    || !areaCity.label.equals(curAddress.getCity())
                    || !areaDistrict.label.equals(curAddress.getDistrict())) {
                this.callback.areaReceived(areaProvince.label, areaCity.label, areaDistrict.label);
            }
        }
        dismiss();
    }


    /**
     * 判断label是否存在 region列表
     */
    private boolean constain(List<Area> region, String label) {
        // A null or empty list, or an empty name, counts as not found.
        if (region == null || region.size() == 0 || TextUtils.isEmpty(label)) {
            return false;
        }
        boolean result = false;
        for (Area area : region) {
            if (label.equals(area.label)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the chosen labels; distinct is "" when the city had no children.
     */
    public interface Callback {
        void areaReceived(String province, String city, String distinct);
    }
}
