package com.v3.clsdk.protocol;

public interface OnCameraMessageListener {
    /**
     * 消息类型，onCameraMessage的info随类型不同而不同
     */
    public enum MessageType {
        //<editor-fold desc="摄像头通知">
        AddNewCamera, // 增加新的摄像头
        AddNewCameraError, // 增加摄像头失败
        ChangePassword, // 修改摄像头密码
        DeleteCamera, // 删除摄像头
        ServiceExpired, // 云服务到期
        ServiceUpgraded, // 云服务升级
        Setting, // 设置
        CameraNotification, // 摄像头通知
        CameraMessage, // 摄像头消息
        Customized, // 自定义
        BatteryMode, // 电池电量
        DownloadProgress, // 下载进度
        UpdatingCamera, // 摄像头升级，通知应用端正在更新中
        MechanicalShutter,
        RemoveAccount, // 将话账号踢出
        RingCall, // 对讲
        IotDeviceOperation, // IOT设备操作
        //</editor-fold>
        //<editor-fold desc="p2p通知">
        P2PError,
        P2PLoginError,
        //</editor-fold>
        //<editor-fold desc="来自Stub的消息">
        BatteryStatusNotify,
        DoorbellActive,
        DoorbellPIR,
        DoorbellWakeup,
        //</editor-fold>
        //<editor-fold desc="来自后台的消息">
        AbnormalLogin,
        //</editor-fold>
        //<editor-fold desc="连接中断通知">
        ConnectionState,
        //</editor-fold>
        DoorbellSleepOn,
        DoorbellSleepOff
    }

    /**
     * 通知回调
     *
     * @param messageType 回调消息类型，对应MessageType
     * @param info 消息通知内容
     */
    public void onCameraMessage(final MessageType messageType, final Object info);

    /**
     * activationType is passed as a plain Object.
     */
    public void onCameraOnline(final String cameraId, final String cameraName, Object activationType);

    public void onCameraOffline(final String cameraId, final String cameraName);
}
