/*
 * Converts a device's playback stream into an MP4 file with MatRaw2Mp4. start builds a playback
 * URL for the device and time, creates the converter with the player log level and a progress
 * listener, sets the output path and length, and starts it with flow headers and the requested
 * frame types. stop stops, destroys and drops the converter.
 */
package com.v2.clsdk.fullrelay;

import android.content.Context;
import android.text.TextUtils;

import com.privarex.Raw2Mp4.MatRaw2Mp4;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.player.CLXPlayerControllerInterface;
import com.v2.clsdk.player.PlayerUtils;

public class MatRaw2Mp4Proxy {
    private MatRaw2Mp4 recorder;
    /**
     * Passed to setMp4FileLength on every start; it defaults to 300 and setFileSize changes it for
     * later starts.
     */
    private float fileLength = 300.0f;

    public float getFileLength() {
        return fileLength;
    }

    public void setFileSize(float fileSize) {
        this.fileLength = fileSize;
    }

    /**
     * fullRelayAddr is used as the output MP4 path. Returns false on empty arguments or when any
     * converter call throws; a converter created before the throw stays in recorder, so stop still
     * tears it down.
     */
    public boolean start(Context context, String deviceId, String fullRelayAddr, String playbackTime,
                         long[] frameTypes, MatRaw2Mp4.OnProgressListener progressListener,
                         CLXPlayerControllerInterface.PLAYBACK_TYPE playbackType) {
        if (TextUtils.isEmpty(fullRelayAddr) || TextUtils.isEmpty(playbackTime) || TextUtils.isEmpty(deviceId) || frameTypes == null) {
            CLLog.d("MatRaw2Mp4Proxy", "start failed, params is error");
            return false;
        }
        String playbackUrl = PlayerUtils.formatPlaybackUrl(deviceId, "",
                null, playbackTime, "", playbackType);
        CLLog.d("MatRaw2Mp4Proxy", String.format("Start, filePath = %s, region = %s", fullRelayAddr, playbackTime));
        recorder = new MatRaw2Mp4();
        try {
            recorder.create(CLLog.getPlayerLogLevel(), progressListener);
            recorder.setMp4Path(fullRelayAddr);
            recorder.setMp4FileLength(fileLength);
            recorder.start(playbackUrl, FlowUtils.getFlowInfoHeaders(context), frameTypes);
        } catch (Exception e) {
            CLLog.e("MatRaw2Mp4Proxy", String.format("Exception : %s", e.toString()));
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Always returns true; a second call finds recorder null and does nothing.
     */
    public boolean stop() {
        CLLog.d("MatRaw2Mp4Proxy", "Stop");
        if (recorder != null) {
            recorder.stop();
            recorder.destroy();
            recorder = null;
        }
        return true;
    }
}
