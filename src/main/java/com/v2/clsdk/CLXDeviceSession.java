/*
 * Wraps a camera's CameraInfo in the CLXSessionConsole getters. Each override reads one CameraInfo
 * value at the time of the call, so the session always shows what that object holds now. A few
 * values are renamed along the way: creation time becomes add time, SD-card record playback
 * becomes SD-card relay, the access-point iv and keys become Iv2, Key2 and Key3, and service
 * status becomes svr status.
 */
package com.v2.clsdk;

import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.console.CLXSessionConsole;

/** The session console of one camera, answering its connection details from its CameraInfo. */
public class CLXDeviceSession extends CLXSessionConsole {
    /**
     * Set once and read by every getter; nothing checks it for null, so a null CameraInfo makes
     * each getter throw NullPointerException.
     */
    private final CameraInfo cameraInfo;

    public CLXDeviceSession(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    @Override
    public String getDeviceId() {
        return cameraInfo.getSrcId();
    }

    @Override
    public int getCameraModel() {
        return cameraInfo.getCameraModel();
    }

    @Override
    public String getRelayHost() {
        return cameraInfo.getRelayServerHost();
    }

    @Override
    public int getRelayPort() {
        return cameraInfo.getRelayServerPort();
    }

    @Override
    public String getRelaySrcId() {
        return cameraInfo.getRelaySrcId();
    }

    @Override
    public String getShareId() {
        return cameraInfo.getShareId();
    }

    @Override
    public long getDeviceAddTime() {
        // The creation time value is passed on unchanged as the device's add time.
        return cameraInfo.getCreateTimeValue();
    }

    @Override
    public boolean isSupportWebsocket() {
        return cameraInfo.isSupportWebsocket();
    }

    @Override
    public boolean isSupportNewP2P() {
        return cameraInfo.isSupportNewP2P();
    }

    @Override
    public boolean isApMode() {
        return cameraInfo.isApMode();
    }

    @Override
    public boolean isSDCardRelay() {
        // The SD-card relay flag is the camera's play-records-with-SD-card flag under another
        // name.
        return cameraInfo.isPlayRecordWithSDCard();
    }

    @Override
    public String getIv2() {
        return cameraInfo.getApIv2();
    }

    @Override
    public String getKey2() {
        return cameraInfo.getApKey2();
    }

    @Override
    public String getKey3() {
        return cameraInfo.getApKey3();
    }

    /** The channel number as a number; an empty or malformed one counts as 0. */
    @Override
    public int getChannelNo() {
        try {
            // Integer.parseInt also throws NumberFormatException on null, so a missing channel
            // gives 0 as well; "3" gives 3, while "" or "3a" gives 0.
            return Integer.parseInt(cameraInfo.getChannelNo());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean isSupportLiveCtrl() {
        return cameraInfo.isSupportLiveCtrl();
    }

    @Override
    public int getSvrStatus() {
        return cameraInfo.getServiceStatus();
    }
}
