package demo.homelink.iot.demo.index.room.addroom.background;

import demo.homelink.iot.demo.index.base.BaseIndexPresenter;
import demo.homelink.iot.demo.index.base.BaseIndexView;

import java.util.List;

/**
 * 页面契约接口
 */
public interface AddRoomForBackgroundContract {

    /**
     * v层接口
     */
    interface View extends BaseIndexView {
        /**
         * 设置背景列表
         * @param imgUrls 图片地址列表
         * @param selectUrl 选中的地址
         */
        void initBackgroundList(List<String> imgUrls, String selectUrl);

        /**
         * 显示无数据
         */
        void showNoData();

        /**
         * 停止刷新
         */
        void stopRefresh();

        /**
         * 设置右侧按钮
         * @param type 2是已有房间进来的 其他是从创建房间过来的
         */
        void initViewType(int type);
    }

    /**
     * p层接口
     */
    interface Presenter extends BaseIndexPresenter {

        /**
         * 下拉更新数据
         */
        void onRefresh();

        /**
         * 创建房间时 跳转到选择设备页面
         * @param selectUrl
         */
        void goRoomEquipment(String selectUrl);

        /**
         * 保存房间背景
         * @param selectUrl
         */
        void saveRoomBackground(String selectUrl);
    }

}
