/*
 * Defines the contract between the share page view and its presenter. The view receives rooms,
 * devices, a QR string and failure callbacks. The presenter loads data and exposes the ids, names
 * and share type read from the intent.
 */
package com.aliyun.iot.homelink.demo.page.share.ui;

import com.aliyun.iot.homelink.demo.page.share.BasePresenter;
import com.aliyun.iot.homelink.demo.page.share.BaseView;
import com.aliyun.iot.homelink.demo.page.share.data.DeviceResponse;

import java.util.List;

/**
 * share package about view contract
 */

public interface ShareViewContract {

    /**
     * ShareFragment implements this; room rows arrive as two-element label/value arrays, and
     * devices arrive with the full total so the view can count those beyond its display limit.
     */
    interface View extends BaseView<ShareViewContract.Presenter> {
        /**
         * init room data to view
         *
         * @param rooms room list
         */
        void initRooms(List<String[]> rooms);

        /**
         * init device data to view
         *
         * @param devices devices list
         * @param total   number of devices
         */
        void initDevices(List<DeviceResponse.Device> devices, int total);

        /**
         * generate qr image
         *
         * @param content content
         */
        void createQRImage(String content);

        /**
         * init data failed
         */
        void initDataFailed(Exception exception);
        /**
         * init device failed
         */
        void initDevicesFailed(Exception exception);
    }

    /**
     * The view compares bizType with ROOM_SHARE to pick titles and header hints, so the value must
     * be available before onViewCreated runs.
     */
    interface Presenter extends BasePresenter {
        /**
         * view init data
         */
        void initData();

        /**
         * view load devices
         */
        void loadDevices();

        /**
         * get groupId by presenter from intent
         *
         * @return group id
         */
        String groupId();

        /**
         * get room id by presenter from intent
         *
         * @return room id
         */
        String roomId();

        /**
         * get room name
         *
         * @return room name
         */
        String roomName();

        /**
         * get house
         *
         * @return house name
         */
        String houseName();

        /**
         * share type
         *
         * @return bizType
         */
        String bizType();

    }
}
