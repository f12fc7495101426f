/*
 * Wraps one timeline recording section as a SectionInfo and builds the signed URLs that play it or
 * fetch its thumbnail. Each URL signs an alphabetically keyed parameter string by hashing the SDK
 * signing key, "&" and that string with MD5, and sends the result as sig. The playback type
 * chooses between the event play paths (AI, fast, key) and the section download path, whose
 * version follows the timeline version. An empty token is replaced by the session token, so the
 * URL and its signature use the same token.
 */
package com.v2.clsdk.model;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.model.TimelineParam;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.player.CLXPlayerControllerInterface;

public class TimelineSectionInfo extends SectionInfo {
    private static final String PARAMS_FORMATTER_SECTION_URL = "channel_id=%s&client_id=%s&device_id=%s&size=%s&timestamp=%s&token=%s";
    private static final String PARAMS_FORMATTER_SECTION_PLAYING_URL = "channel_id=%s&client_id=%s&device_id=%s&token=%s";
    /**
     * Same keys as the playing string plus event_type=0, which the event play URLs also carry.
     */
    private static final String PARAMS_FORMATTER_EVENT_PLAYING_URL = "channel_id=%s&client_id=%s&device_id=%s&event_type=0&token=%s";

    private TimelineParam.SectionInfo sectionInfo;

    /**
     * Goes into both the signed string and the thumbnail URL, so the two must stay equal.
     */
    private static final String THUMBNAIL_SIZE = "320x180";

    public TimelineSectionInfo(TimelineParam.SectionInfo info, long channelid, String deviceId) {
        super(deviceId, channelid);
        sectionInfo = info;
    }

    /**
     * The channel id starts at 2; a positive numeric channelNumber gets the digit 2 appended, so
     * "3" gives 32 and "12" gives 122. "0", empty or non-numeric input, or an id too large for a
     * long, leaves it at 2 because the exception is swallowed.
     */
    public static String formatPlayUrl(String downloadServer, String deviceId, String token, String channelNumber, CLXPlayerControllerInterface.PLAYBACK_TYPE type) {
        if (TextUtils.isEmpty(token)) {
            token = CloudManager.getInstance().getToken();
        }

        long id = 2;
        try {
            if (!TextUtils.isEmpty(channelNumber) && Integer.valueOf(channelNumber) > 0) {
                id = Long.valueOf(channelNumber + "2");
            }
        } catch (Exception e) {
        }


        String eventPashParams = String.format(PARAMS_FORMATTER_EVENT_PLAYING_URL,
                id, CLSDK.getClientId(), deviceId, token);

        String params = String.format(PARAMS_FORMATTER_SECTION_PLAYING_URL,
                id, CLSDK.getClientId(), deviceId, token);
        // A null or TYPE_NORMAL type signs the section string; every other type signs the event
        // string, matching the event_type=0 in its URL.
        if (type != null && type != CLXPlayerControllerInterface.PLAYBACK_TYPE.TYPE_NORMAL) {
            params = eventPashParams;
        }

        String sig = MD5Utils.md5(CLSDK.getSigningKey() + "&" + params);
        String playingUrl = String.format(getSectionDownloadUrl(type), downloadServer,
                CLSDK.getClientId(), token, deviceId, id, sig);

        return playingUrl;
    }

    /**
     * AI, FAST and KEY map to event play paths; null, TYPE_NORMAL and any other type fall through
     * to the section download path.
     */
    private static String getSectionDownloadUrl(CLXPlayerControllerInterface.PLAYBACK_TYPE type) {

        if (type == CLXPlayerControllerInterface.PLAYBACK_TYPE.TYPE_AI) {
            return "fastipcamera://%s/lecam/v1/event/play/ai?client_id=%s&event_type=0&token=%s&device_id=%s&channel_id=%s&sig=%s";
        } else if (type == CLXPlayerControllerInterface.PLAYBACK_TYPE.TYPE_FAST) {
            return "fastipcamera://%s/lecam/v1/event/play/fast?client_id=%s&event_type=0&token=%s&device_id=%s&channel_id=%s&sig=%s";
        } else if (type == CLXPlayerControllerInterface.PLAYBACK_TYPE.TYPE_KEY) {
            return "fastipcamera://%s/lecam/v1/event/play/key?client_id=%s&event_type=0&token=%s&device_id=%s&channel_id=%s&sig=%s";
        }

        // Any timeline version other than 1 selects v6.
        if (CLDNS.getTimelineVersion() != 1) {
            return "ipcamera://%s/lecam/v6/section/download?client_id=%s&token=%s&device_id=%s&channel_id=%s&sig=%s";
        }

        return "ipcamera://%s/lecam/v1/section/download?client_id=%s&token=%s&device_id=%s&channel_id=%s&sig=%s";
    }


    @Override
    public String getC_Key() {
        return sectionInfo.c_key;
    }

    @Override
    public long getEndTime() {
        return sectionInfo.endTime;
    }

    @Override
    public String getSectionId() {
        // Version 2 identifies sections by c_key, otherwise by the numeric sectionId.
        if (CLDNS.getTimelineEventVersion() == 2) {
            return sectionInfo.c_key;
        }
        return String.valueOf(sectionInfo.sectionId);
    }

    @Override
    public long getStartTime() {
        return sectionInfo.startTime;
    }

    /**
     * Uses the inherited channelid and downloadServer, and always the v1 thumbnail path, whatever
     * the timeline version.
     */
    public String getThumbnailPath(long timestamp, String deviceId, String token) {

        // The signature is computed with the token that the URL carries
        String params = String.format(PARAMS_FORMATTER_SECTION_URL,
                channelid, CLSDK.getClientId(), deviceId, THUMBNAIL_SIZE, timestamp,
                TextUtils.isEmpty(token) ? CloudManager.getInstance().getToken() : token);
        String sig = MD5Utils.md5(CLSDK.getSigningKey() + "&" + params);
        String thumnailPath = "";

        // When a token is passed in, the URL carries it, as does the signature above; otherwise
        // both use the session token.
        if (!TextUtils.isEmpty(token)) {
            thumnailPath = String.format("%s/lecam/v1/section/thumbnail?client_id=%s&token=%s&device_id=%s&channel_id=%s&timestamp=%s&size=%s&sig=%s",
                    downloadServer, CLSDK.getClientId(),
                    token, deviceId, channelid, timestamp, THUMBNAIL_SIZE, sig);
        } else {
            thumnailPath = String.format("%s/lecam/v1/section/thumbnail?client_id=%s&token=%s&device_id=%s&channel_id=%s&timestamp=%s&size=%s&sig=%s",
                    downloadServer, CLSDK.getClientId(),
                    CloudManager.getInstance().getToken(), deviceId, channelid, timestamp, THUMBNAIL_SIZE, sig);
        }
        return thumnailPath;
    }
}
