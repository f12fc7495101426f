/*
 * Declares the presenter and view pair for a paged notice list. The presenter adds a request for
 * further pages, and the view handles the refresh and load-more indicators and receives lists of
 * MessageList entries. The view also reports its item count and the previous item's date, and
 * accepts an int-keyed SparseArray of strings for its floating view.
 */
package com.aliyun.iot.homelink.demo.page.my.message.fragment.notice;

import android.util.SparseArray;

import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentView;
import com.aliyun.iot.homelink.demo.page.my.message.fragment.MessageList;

import java.util.List;

public class NoticeContract {

    /**
     * Extends the base fragment presenter with a single paging call; implementations decide when
     * it fires.
     */
    interface Presenter extends BaseFragmentPresenter {

        void loadMoreData();
    }

    /**
     * Refresh is split into paired show and hide calls, and full-list and appended-list updates
     * are separate methods.
     */
    interface View extends BaseFragmentView {

        /**
         * 显示刷新
         */
        void showRefresh();

        /**
         * 关闭刷新
         */
        void hideRefresh();

        /**
         * 刷新消息列表
         *
         * @param list
         */
        void refreshNoticeList(List<MessageList> list);

        /**
         * 加载更多消息列表
         *
         * @param list
         */
        void loadMoreNoticeList(List<MessageList> list);

        /**
         * 隐藏加载更多
         */
        void hideLoadMore();

        /**
         * 获取当前列表项数量
         *
         * @return
         */
        int getDataSize();

        /**
         * 获取上一项记录的日期
         *
         * @return
         */
        String getPreItemDate();

        /**
         * 更新悬浮列表
         *
         * @param floatingList
         */
        void updateFloatingView(SparseArray<String> floatingList);
    }
}
