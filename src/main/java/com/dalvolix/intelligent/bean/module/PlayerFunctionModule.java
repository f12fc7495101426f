/*
 * Lets Weex scripts drive playback screens by forwarding each call to the hosting activity. Player
 * controls go to a LivePreviewActivity and clip or timeline calls to a ContentActivity, so each
 * method works only when the page runs in that activity and the cast throws otherwise. Boolean
 * results from the activity reach the script as the strings "true" or "false". Speed and
 * playback-type strings are checked here, and empty or unparsable values are logged through CLLog
 * and dropped.
 */
package com.dalvolix.intelligent.bean.module;

import android.text.TextUtils;

import com.dalvolix.intelligent.activity.carema.ContentActivity;
import com.dalvolix.intelligent.activity.carema.LivePreviewActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.v2.clsdk.common.CLLog;

import java.util.HashMap;
import java.util.Map;

public class PlayerFunctionModule extends WXModule {
    private static final String TAG = "WeexModule";


    @JSMethod(uiThread = true)
    public void switchLandscapePortrait() {
    }

    @JSMethod(uiThread = true)
    public void showPTZ(boolean show) {
    }

    @JSMethod(uiThread = true)
    public void showFace(JSCallback callback) {
        // Converts the activity's face support flag into the string "true" or "false" and answers
        // the callback once.
        boolean result = ((LivePreviewActivity) mWXSDKInstance.getContext()).isSupportFace();
        if (result) {
            callback.invoke("true");
        } else {
            callback.invoke("false");
        }
    }

    @JSMethod(uiThread = true)
    public void startRecording(JSCallback callback) {
        // The activity's start result decides the reply, so a script can tell a refused start from
        // a started recording.
        boolean result = ((LivePreviewActivity) mWXSDKInstance.getContext()).startRecord();
        if (result) {
            callback.invoke("true");
        } else {
            callback.invoke("false");
        }
    }
    
    @JSMethod(uiThread = true)
    public void stopRecording() {
        ((LivePreviewActivity) mWXSDKInstance.getContext()).stopRecord();
    }
    @JSMethod(uiThread = true)
    public void screenCapturePlayer() {
        ((LivePreviewActivity) mWXSDKInstance.getContext()).captureFrame();
    }
    @JSMethod(uiThread = true)
    public void startAudioTalk(JSCallback callback) {
        // Passes null as the activity's single argument and reports its boolean result as a
        // string.
        boolean result = ((LivePreviewActivity) mWXSDKInstance.getContext()).startAudioTalk(null);
        if (result) {
            callback.invoke("true");
        } else {
            callback.invoke("false");
        }
    }
    @JSMethod(uiThread = true)
    public void stopAudioTalk(JSCallback callback) {
        ((LivePreviewActivity) mWXSDKInstance.getContext()).stopAudioTalk();
        // Replies "true" once the activity call returns, without checking any outcome.
        callback.invoke("true");
    }
    @JSMethod(uiThread = true)
    public void playerMute(String mute) {
        boolean muted = false;
        // Only the exact lowercase string "true" mutes; "TRUE", "1", null or empty all unmute.
        if (!TextUtils.isEmpty(mute)&& mute.equals("true")) {
            muted = true;
        }
        ((LivePreviewActivity) mWXSDKInstance.getContext()).setPlayerMute(muted);
    }
    @JSMethod(uiThread = true)
    public void playerSpeed(String speed) {
        // Null or empty speeds are rejected before parsing.
        if (TextUtils.isEmpty(speed)) {
            CLLog.e(TAG, "speed value is invalid");
            return;
        }
        try {
            ((LivePreviewActivity) mWXSDKInstance.getContext()).setPlaybackSpeed(Double.valueOf(speed));
        } catch (NumberFormatException e) {
            CLLog.e(TAG, "Invalid number format");
        }
    }
    
    @JSMethod(uiThread = true)
    public void changePlaybackType(String type) {
        // Null or empty types are rejected; any other string goes to the activity without further
        // checks.
        if (TextUtils.isEmpty(type)) {
            CLLog.e(TAG, "changePlaybackTyp value is invalid");
            return;
        }
        ((LivePreviewActivity) mWXSDKInstance.getContext()).changePlaybackType(type);
    }
    
    /**
     * Each of the three timeline calls hands the script callback to ContentActivity, which answers
     * it.
     */
    @JSMethod(uiThread = true)
    public void playerFavoriteList(JSCallback callback) {
        ((ContentActivity) mWXSDKInstance.getContext()).getTimelineClips(callback);
    }
    @JSMethod(uiThread = true)
    public void timelineSections(JSCallback callback) {
        ((ContentActivity) mWXSDKInstance.getContext()).getTimelineSections(callback);
    }
    @JSMethod(uiThread = true)
    public void timelineEvents(JSCallback callback) {
        ((ContentActivity) mWXSDKInstance.getContext()).getTimelineEvents(callback);
    }
    
    @JSMethod(uiThread = true)
    public void openPlayerFile(int index, String type) {
        // Matching ignores case, so "Event" opens an event; any other type, such as "section",
        // falls through to goToPlaySection, and the index is passed on as given.
        if (type.equalsIgnoreCase("favorite")) {
            ((ContentActivity) mWXSDKInstance.getContext()).goToPlayClip(index);
        } else if(type.equalsIgnoreCase("event")) {
            ((ContentActivity) mWXSDKInstance.getContext()).goToPlayEvent(index);
        } else {
            ((ContentActivity) mWXSDKInstance.getContext()).goToPlaySection(index);
        }
    }
    @JSMethod(uiThread = true)
    public void setListHeight(JSCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Always answers with a map holding a fixed float height of 300, e.g. {height: 300.0},
        // regardless of the content shown.
        params.put("height", 300f);
        callback.invoke(params);
    }
    
    @JSMethod(uiThread = true)
    public void openSetting() {
        ((LivePreviewActivity) mWXSDKInstance.getContext()).goToSettingActivity();
    }
    @JSMethod(uiThread = true)
    public void makeClipTimeLine(JSCallback callback) {
        ((LivePreviewActivity) mWXSDKInstance.getContext()).MakeClipTest();
    }
}
