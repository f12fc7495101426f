/*
 * Settings screen with a top bar and two item rows. Tapping the firmware row or the account row
 * navigates through Router to the matching route, and the top bar's left button closes the
 * activity.
 */
package com.aliyun.iot.homelink.demo.page.my.setting;

import android.os.Bundle;
import android.view.View;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseDialogActivity;
import com.aliyun.iot.homelink.demo.page.my.widget.NItemView;
import com.aliyun.iot.homelink.si.component.TopBar;

public class SettingActivity extends BaseDialogActivity implements View.OnClickListener, TopBar.OnLeftClickListener {

    TopBar topbar;
    //固件升级
    NItemView nivFirmware;
    //账户安全
    NItemView nivAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run after setContentView, because findViewById returns null before a layout is set.
        // It must also run before bindEvent, which attaches listeners to the fields assigned here.
        initView();
        bindEvent();
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        nivFirmware = findViewById(R.id.niv_firmware);
        nivAccount = findViewById(R.id.niv_account);
    }

    private void bindEvent() {
        nivFirmware.setOnClickListener(this);
        nivAccount.setOnClickListener(this);
        topbar.setOnLeftClickListener(this);
    }

    /**
     * One listener serves both rows and dispatches on the clicked view's id; any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.niv_firmware) {
            //固件管理页
            Router.getInstance().toUrl(this, "hld://firmware");
        } else if (id == R.id.niv_account) {
            //账户安全页
            Router.getInstance().toUrl(this, "hld://account");
        }
    }

    /**
     * The left button only finishes this activity, returning to whatever started it.
     */
    @Override
    public void onLeftClick() {
        finish();
    }
}
