package com.aliyun.iot.homelink.demo.page.my.base.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.aliyun.iot.link.ui.component.simpleLoadview.SimpleLoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * An activity that is its page's presenter. onCreate reads the opening URI (initData(Uri)), then
 * the intent's extras merged with any saved state (initData(Bundle)), makes the view (setView),
 * sets its layout, hands it this presenter, lets it find its views and bind its events, and then
 * loads the data.
 */
public abstract class BaseActivity extends FragmentActivity implements BaseActivityPresenter {
    protected BaseActivity activity;
    protected Handler mHandler;
    private BaseActivityView mBaseView;
    private SimpleLoadingDialog waitDialog;
    private RequestManager imgLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mHandler = new Handler(Looper.getMainLooper());
        initData(getIntent().getData());
        Bundle bundle = getIntent().getExtras();
        if (savedInstanceState != null) {
            if (bundle == null) bundle = new Bundle();
            bundle.putAll(savedInstanceState);
        }
        initData(bundle);
        mBaseView = setView();
        setContentView(mBaseView.getLayoutId());
        mBaseView.setPresenter(this);
        mBaseView.initView(this);
        mBaseView.bindEvent();
        loadData();
    }

    public void initData(Uri uri) {
    }

    public void initData(Bundle bundle) {
    }

    public abstract BaseActivityView setView();

    @Override
    public void loadData() {
    }

    public RequestManager getImgLoader() {
        if (imgLoader == null) imgLoader = Glide.with(this);
        return imgLoader;
    }

    public void showWaitDialog() {
        if (waitDialog == null) waitDialog = new SimpleLoadingDialog(this);
        if (!isFinishing()) waitDialog.show();
    }

    public void hideWaitDialog() {
        if (waitDialog != null) waitDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        hideWaitDialog();
        super.onDestroy();
    }
}
