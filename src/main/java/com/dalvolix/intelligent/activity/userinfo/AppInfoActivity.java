/*
 * Shows the About screen with the app version from APKVersionCodeUtils, plus two rows that open
 * the privacy policy or the software licence, both bundled as HTML assets, in a shared
 * MessageDialog. The dialog is created once in initView and reused, with each row loading its own
 * page before showing it.
 */
package com.dalvolix.intelligent.activity.userinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.APKVersionCodeUtils;
import com.dalvolix.intelligent.view.MessageDialog;

public class AppInfoActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private RelativeLayout rl_about,rl_personal,rl_item;//关于应用
    private TextView tv_title,tv_appname,tv_appversion;
    private MessageDialog messageDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before initView, which passes it to the MessageDialog constructor.
        mContext=this;
        setContentView(R.layout.activity_appinfo);
        initView();
    }
    private void initView() {
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        tv_appname=findViewById(R.id.tv_appname);
        tv_appversion=findViewById(R.id.tv_appversion);
        rl_about=findViewById(R.id.rl_about);
        rl_item=findViewById(R.id.rl_item);
        rl_personal=findViewById(R.id.rl_personal);

        rl_about.setOnClickListener(this);
        rl_item.setOnClickListener(this);
        rl_personal.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        String version = APKVersionCodeUtils.getVerName(this);
        // The version name follows a fixed "V" prefix, e.g. 1.2.0 is shown as V1.2.0.
        tv_appversion.setText("版本号：V"+version);
        tv_title.setText("关于");
        messageDialog=new MessageDialog(mContext,getWindowManager());

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_personal:
                // setWeb runs before show so the dialog opens on this page. Afterwards the window
                // width is set to the full display width, and the attributes are written back to
                // the window for the change to apply.
                messageDialog.setWeb("file:///android_asset/隐私政策.html");
                messageDialog.show();
                // 获取window的属性
                Display winDisplay;
                winDisplay = getWindowManager().getDefaultDisplay();
                // 分别设置属性
                WindowManager.LayoutParams lp;
                lp = messageDialog.getWindow().getAttributes();
                lp.width = winDisplay.getWidth();//设置宽度
                messageDialog.getWindow().setAttributes(lp);
                break;
            case R.id.rl_item:
                // The licence row does the same but also centres the dialog window; the privacy
                // row leaves gravity as the dialog sets it.
                messageDialog.setWeb("file:///android_asset/软件许可协议.html");
                messageDialog.show();
                // 获取window的属性
                Display winDisplay2;
                winDisplay2 = getWindowManager().getDefaultDisplay();
                // 分别设置属性
                WindowManager.LayoutParams lp2;
                lp2 = messageDialog.getWindow().getAttributes();
                lp2.width = winDisplay2.getWidth();//设置宽度
                messageDialog.getWindow().setGravity(Gravity.CENTER);//居中显示
                messageDialog.getWindow().setAttributes(lp2);
                break;
            // The about row has a click listener but no action.
            case R.id.rl_about:
                break;
        }
    }
}
