/*
 * Declares the calls between the room-name screen's view, which shows and validates the input, and
 * its presenter, which saves the name or moves on to background selection.
 */
package demo.homelink.iot.demo.index.room.addroom.name;

import demo.homelink.iot.demo.index.base.BaseIndexPresenter;
import demo.homelink.iot.demo.index.base.BaseIndexView;

public interface AddRoomForNameContract {
    interface View extends BaseIndexView {
        /**
         * 初始化label
         * @param name 房间名
         * @param type 1 创建 2 编辑
         */
        void initAddRoom(String name,int type);

        /**
         * Returns the input field's current text as typed.
         */
        String getInputRoomName();
    }

    interface Presenter extends BaseIndexPresenter {
        /**
         * 保存or更新房间名
         */
        void chengeSave(String roomName);

        /**
         * 选择背景
         */
        void goRoomBackground(String roomName);
    }
}
