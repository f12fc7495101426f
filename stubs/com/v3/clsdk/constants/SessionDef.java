// Stand-in for the camera vendor's session definitions: channel modes, this app's source id,
// camera source ids, and the play URLs the player stand-in is given for a stream channel.
package com.v3.clsdk.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.v3.clsdk.model.LogonIPAndPort;
import com.v3.clsdk.model.LogonPrivsInfo;

import java.util.Locale;
import java.util.UUID;

public class SessionDef {
    /** Camera source ids carry this prefix (the same prefix the SDK's message code checks). */
    private static final String CAMERA_PREFIX = "xxxxS_";
    /** This app's source id: the prefix and 12 hex digits, 18 characters like a camera's. */
    private static final String APP_PREFIX = "xxxxA_";
    private static String sSelfSrcId;

    /** Ordinals are what the stream channel is told; 1 is the relay. */
    public enum EuChannelMode {
        CHANNELMODE_NONE,
        CHANNELMODE_RELAY,
        CHANNELMODE_P2P_DYNAMIC,
        CHANNELMODE_P2P_DIRECT,
        CHANNELMODE_P2P_RETURN
    }

    /** Where the session layer gets server addresses and logon rights from. */
    public interface IGetLogonServerInfo {
        LogonPrivsInfo getLogonPrivsInfo();

        LogonIPAndPort getLogonServerInfo();

        int getP2PChannel();

        String getRelayIpPort(String socket, String route, int appId, String camera, String topic);
    }

    /** Made once per install and kept in the app's preferences. */
    public static synchronized String getSelfSrcId(Context context) {
        if (sSelfSrcId == null) {
            SharedPreferences prefs = context.getSharedPreferences("clsdk_session", Context.MODE_PRIVATE);
            String id = prefs.getString("self_src_id", null);
            if (id == null) {
                id = APP_PREFIX + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toLowerCase(Locale.US);
                prefs.edit().putString("self_src_id", id).apply();
            }
            sSelfSrcId = id;
        }
        return sSelfSrcId;
    }

    public static boolean isCameraSrcId(String srcId) {
        return srcId != null && srcId.startsWith(CAMERA_PREFIX);
    }

    public static String formatPlayLiveUrl(long handle) {
        return "tcpbuffer://" + handle;
    }

    public static String formatNewP2PUrl(long handle) {
        return "p2pbuffer://" + handle;
    }

    public static String formatOldP2PUrl(String srcId) {
        return "p2p://" + srcId;
    }
}
