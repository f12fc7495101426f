/*
 * Binds the layout of the single-field edit page: a top bar whose right button saves, and a
 * clearable edit text. initView looks up both widgets and then calls the presenter's
 * judgeInitView, which calls back into showHouseNameInfo or showDetailAddressInfo, so setPresenter
 * must run before initView. bindEvent routes the right button to process. When emptyJudge is true,
 * it also keeps that button enabled only while the field has text.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.updatename;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.widget.ClearEditText;
import com.aliyun.iot.homelink.si.component.TopBar;

public class UpdateSimpleHouseView implements UpdateSimpleHouseContract.View, TopBar.OnRightClickListener {
    BaseActivity baseActivity;
    TopBar topBar;
    ClearEditText clearEditText;
    UpdateSimpleHouseContract.Presenter mPresenter;
    boolean emptyJudge; // true检查是否为空

    public UpdateSimpleHouseView(boolean emptyJudge) {
        this.emptyJudge = emptyJudge;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (UpdateSimpleHouseContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_simple_house;
    }

    @Override
    public void initView(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        topBar = (TopBar) baseActivity.findViewById(R.id.topbar);
        clearEditText = (ClearEditText) baseActivity.findViewById(R.id.clear_edittext);
        // Must come after both findViewById calls, because the show methods it triggers write to
        // topBar and clearEditText.
        mPresenter.judgeInitView();
    }

    @Override
    public void bindEvent() {
        topBar.setOnRightClickListener(this);
        // Without emptyJudge no watcher is added, so typing never changes whether the save button
        // is enabled.
        if (emptyJudge) {
            clearEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Deleting the last character disables save; typing one character enables it
                    // again.
                    topBar.setRightTextViewEnabled(s.length() > 0);
                }
            });

        }

    }

    @Override
    public void onRightClick() {
        mPresenter.process();
    }

    @Override
    public void showHouseNameInfo(String val) {
        topBar.setTitle(baseActivity.getResources().getString(R.string.house_name));
        clearEditText.setHint(R.string.hint_input_house_name);
        clearEditText.setText(val);
        // Puts the cursor after the prefilled text; this is skipped for null or empty values.
        if (!TextUtils.isEmpty(val))
            clearEditText.setSelection(val.length());
        // Sets the starting state by the same rule the watcher applies, so an empty original name
        // opens with save disabled.
        topBar.setRightTextViewEnabled(!TextUtils.isEmpty(val));

    }

    @Override
    public void showDetailAddressInfo(String val) {
        topBar.setTitle(baseActivity.getResources().getString(R.string.house_detail_address));
        clearEditText.setHint(R.string.hint_input_house_detail_address);
        clearEditText.setText(val);
        if (!TextUtils.isEmpty(val))
            clearEditText.setSelection(val.length());
    }

    @Override
    public EditText getEditText() {
        return clearEditText;
    }
}
