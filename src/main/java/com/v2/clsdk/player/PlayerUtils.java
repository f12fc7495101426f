package com.v2.clsdk.player;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.TimelineSectionInfo;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.protocol.CLStreamSession;

public class PlayerUtils {

    public static String formatPlayUrl(String srcId, CLStreamSession streamSession) {
        String url;
        // Live play without a session returns an empty string rather than null.
        if (streamSession == null) {
            CLLog.d("PlayerUtils", "formatPlayUrl streamSession is null");
            return "";
        }
        if (streamSession.isViaOldP2P()) {
            url = SessionDef.formatOldP2PUrl(srcId);
        } else if (streamSession.isViaNewP2P()) {
            url =SessionDef.formatNewP2PUrl(streamSession.getHandle());
        } else {
            url = SessionDef.formatPlayLiveUrl(streamSession.getHandle());
        }
        CLLog.d("PlayerUtils", String.format("formatPlayUrl, url:%s.", url));
        return url;
    }

    public static String formatPlaybackUrl(String srcId, String shareToken, CLStreamSession streamSession, String urlPath, String channelId, CLXPlayerControllerInterface.PLAYBACK_TYPE playbackType) {
        String url;
        // Playback without a session falls back to a timeline URL built from the path, source id,
        // share token, channel and playback type. With a session, urlPath and playbackType are
        // ignored and the result matches formatPlayUrl.
        if (streamSession == null) {
            CLLog.d("PlayerUtils", "formatPlaybackUrl streamSession is null");
            url = TimelineSectionInfo.formatPlayUrl(urlPath, srcId,shareToken,channelId,playbackType);
        } else if (streamSession.isViaOldP2P()) {
            url = SessionDef.formatOldP2PUrl(srcId);
        } else if (streamSession.isViaNewP2P()) {
            url =SessionDef.formatNewP2PUrl(streamSession.getHandle());
        } else {
            url = SessionDef.formatPlayLiveUrl(streamSession.getHandle());
        }
        CLLog.d("PlayerUtils", String.format("formatPlaybackUrl, url:%s.", url));
        return url;
    }
}
