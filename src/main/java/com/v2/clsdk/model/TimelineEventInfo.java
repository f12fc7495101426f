/*
 * Wraps one timeline event from the HTTP client model as an EventInfo, taking the name, tag,
 * times, person ids and c_key straight from the wrapped record. Play URLs are signed: a fixed
 * parameter string is built, prefixed with the SDK signing key and "&", hashed with MD5, and sent
 * as sig next to the same values. The timeline version picks the v1 or v2 download path, and the
 * timeline event version decides whether the event id is the c_key or the numeric id.
 */
package com.v2.clsdk.model;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.model.TimelineParam;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v2.clsdk.dns.CLDNS;

public class TimelineEventInfo extends EventInfo {
    /**
     * Keys appear in alphabetical order; the signature covers only these four values, not the
     * server or the path.
     */
    private static final String PARAMS_FORMATTER_SECTION_PLAYING_URL = "channel_id=%s&client_id=%s&device_id=%s&token=%s";
    private TimelineParam.EventInfo eventInfo;

    public TimelineEventInfo(TimelineParam.EventInfo info, long channelid, String deviceId) {
        super(String.valueOf(info.eventType), deviceId, channelid);
        eventInfo = info;
    }

    /**
     * A null or empty token falls back to the session token, and the same token goes into both the
     * signed string and the URL, so the signature matches what is sent.
     */
    public static String formatPlayUrl(String downloadServer, String deviceId, String token) {
        if (TextUtils.isEmpty(token)) {
            token = CloudManager.getInstance().getToken();
        }

        // Channel 2 is used for every call of this static form.
        long id = 2;
        String params = String.format(PARAMS_FORMATTER_SECTION_PLAYING_URL,
                id, CLSDK.getClientId(), deviceId, token);
        String sig = MD5Utils.md5(CLSDK.getSigningKey() + "&" + params);
        // Arguments follow the URL's placeholder order (server, client, token, device, channel,
        // sig), which differs from the signed string's order.
        String playingUrl = String.format(getSectionDownloadUrl(), downloadServer,
                CLSDK.getClientId(), token, deviceId, id, sig);

        return playingUrl;
    }

    private static String getSectionDownloadUrl() {

        // Any version other than 1, including 0, selects the v2 path.
        if (CLDNS.getTimelineVersion() != 1) {
            return "ipcamera://%s/lecam/v2/section/download?client_id=%s&token=%s&device_id=%s&channel_id=%s&sig=%s";
        }

        return "ipcamera://%s/lecam/v1/section/download?client_id=%s&token=%s&device_id=%s&channel_id=%s&sig=%s";
    }

    /**
     * Uses the channelid and downloadServer fields of EventInfo and always the session token, read
     * once for the signature and again for the URL.
     */
    public String formatPlayUrl(String deviceId) {
        String params = String.format(PARAMS_FORMATTER_SECTION_PLAYING_URL,
                channelid, CLSDK.getClientId(), deviceId, CloudManager.getInstance().getToken());
        String sig = MD5Utils.md5(CLSDK.getSigningKey() + "&" + params);
        String playingUrl = String.format(getSectionDownloadUrl(), downloadServer,
                CLSDK.getClientId(), CloudManager.getInstance().getToken(), deviceId, channelid, sig);

        return playingUrl;
    }

    @Override
    public String getC_Key() {
        return eventInfo.c_key;
    }

    @Override
    public long getEndTime() {
        return eventInfo.endTime;
    }

    @Override
    public String getEventId() {

        // Version 2 identifies events by c_key; any other version uses the numeric eventId as
        // text.
        if (CLDNS.getTimelineEventVersion() == 2) {
            return eventInfo.c_key;
        }

        return String.valueOf(eventInfo.eventId);
    }

    @Override
    public String getName() {
        return eventInfo.name;
    }

    @Override
    public String getPersonIds() {
        return eventInfo.personIds;
    }

    @Override
    public long getStartTime() {
        return eventInfo.startTime;
    }

    public String getStatus() {
        return eventInfo.status;
    }

    @Override
    public String getTag() {
        return eventInfo.tag;
    }

    /**
     * Always 0, whatever the wrapped event holds.
     */
    @Override
    public int getThumbnailCount() {
        return 0;
    }

    /**
     * Without a token the URL uses the session token and has no device_id; with one it carries
     * that token and device_id. Neither form is signed, and both use the v1 path.
     */
    public String getThumbnailPath(String deviceId, String token) {
        if (TextUtils.isEmpty(token)) {
            return String.format("%s/lecam/v1/event/thumbnail?client_id=%s&token=%s&event_id=%s",
                    downloadServer, CLSDK.getClientId(),
                    CloudManager.getInstance().getToken(), eventInfo.eventId);
        }

        return String.format("%s/lecam/v1/event/thumbnail?client_id=%s&token=%s&event_id=%s&device_id=%s",
                downloadServer, CLSDK.getClientId(),
                token, eventInfo.eventId, deviceId);
    }
}
