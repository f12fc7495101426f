package com.aliyun.iot.homelink.demo.page.my.tab;

import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentView;
import com.aliyun.iot.homelink.demo.page.my.data.HouseList;

import java.util.List;

/**
 * Contract for the "my" tab, joining user info, house list, message dot and setting dot.
 */
public class MyContract {

    interface Presenter extends BaseFragmentPresenter {
        //预留方法，您若有需要可添加方法入参出参

        void loadHouses();

        void loadMsg();

        void loadUpdate();

        /**
         * Positions count the header row and the message and setting rows after the houses, not
         * just houses.
         */
        void onItemClick(int position);

        void onClickMsg();

        void onClickSetting();

        /**
         * Takes the list position; the view item index is this value minus one.
         */
        void toHouseDetail(int position);
    }

    /**
     * The view holds the house list; the presenter reads counts and items back from it when
     * routing clicks.
     */
    interface View extends BaseFragmentView {
        //预留方法，您若有需要可添加方法入参出参

        /**
         * 更新用户信息
         *
         * @param userAvatarUrl 头像
         * @param name          显示名
         */
        void updateUser(String userAvatarUrl, String name);

        /**
         * 显示刷新
         */
        void showRefresh();

        /**
         * 关闭刷新
         */
        void hideRefresh();

        /**
         * 更新家庭列表
         *
         * @param list
         */
        void updateHouses(List<HouseList.House> list);

        /**
         * 获取项目数量
         *
         * @return
         */
        int getHouseCount();

        /**
         * 显示分割线
         */
        void showLine();

        /**
         * 隐藏分割线
         */
        void hideLine();

        /**
         * 获取某一项条目数据
         *
         * @param position
         * @return
         */
        HouseList.House getHouseItem(int position);

        /**
         * 删除某一项家庭数据
         *
         * @param house
         */
        void deleteHouse(HouseList.House house);

        /**
         * 显示 我的消息 红点
         */
        void showRedDotMsg();

        /**
         * 隐藏 我的消息 红点
         */
        void hideRedDotMsg();

        /**
         * 显示 设置 红点
         */
        void showRedDotSetting();

        /**
         * 隐藏 设置 红点
         */
        void hideRedDotSetting();
    }
}
