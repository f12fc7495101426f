/*
 * Pairs a view and a presenter that each expose exit(): AccountView implements View and, once the
 * user confirms, calls Presenter.exit(), which AccountActivity implements.
 */
package com.aliyun.iot.homelink.demo.page.my.account;

public interface AccountContract {
    /***
     *  连接View与Presenter的媒介
     */
    interface View {
        /**
         * 退出
         */
        void exit();
    }

    interface Presenter {
        /***
         *  退出
         */
        void exit();
    }
}
