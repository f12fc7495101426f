/*
 * Shows the logout confirmation sheet and forwards the user's choice to the presenter. exit()
 * builds a BottomPopUpDialog from a string array resource, loaded once and cached. Any item click
 * calls presenter.exit(); cancel does nothing.
 */
package com.aliyun.iot.homelink.demo.page.my.account;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.widget.bottomsheet.BottomPopUpDialog;

public class AccountView implements AccountContract.View {

    /**
     * Must be a FragmentActivity at runtime, because initExitDialog casts it to get the support
     * FragmentManager.
     */
    private Context mContext;

    private AccountContract.Presenter presenter;

    /**
     * Sheet entries, read from resources on the first exit() and reused afterwards.
     */
    private String[] logoutArr;

    public AccountView(Context mContext, AccountContract.Presenter presenter) {
        this.mContext = mContext;
        this.presenter = presenter;
    }

    @Override
    public void exit() {
        initExitDialog();
    }

    /***
     * 初始化退出登录对话框
     */
    private void initExitDialog() {
        if (logoutArr == null) {
            logoutArr = mContext.getResources().getStringArray(R.array.array_logout);
        }

        // Item 0 is drawn gray and item 1 red. Dialog data must therefore have at least two
        // entries to match these colour indexes.
        new BottomPopUpDialog.Builder()
                .setDialogData(logoutArr)
                .setCallBackDismiss(true)
                .setItemTextColor(0, R.color.text_gray)
                .setItemTextColor(1, R.color.text_red)
                .setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
                    @Override
                    public void onDialogClick(String strReturn) {
                        // strReturn is not checked, so a click on any item, not only a particular
                        // one, starts logout.
                        presenter.exit();
                    }

                    @Override
                    public void onCancleClick() {

                    }
                })
                .show(((FragmentActivity) mContext).getSupportFragmentManager(), BottomPopUpDialog.class.getSimpleName());
    }
}
