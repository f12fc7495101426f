/*
 * Exposes face listing and face registration to Weex scripts. The list calls go straight to the
 * hosting FaceListActivity. detectFace, startRegisterFace and stopRegisterFace each build a device
 * session from the hosting FaceRegisterActivity's camera info, send a face-register command with
 * its own code, and install a relay callback that reports device replies back to the script. All
 * three share the single relayCallback field: each call removes the previous callback before
 * adding its own. Every reply is logged and, except in the one case stopRegisterFace handles,
 * forwarded raw to the script.
 */
package com.dalvolix.intelligent.bean.module;

import android.text.TextUtils;
import android.util.Log;

import com.dalvolix.intelligent.activity.carema.FaceListActivity;
import com.dalvolix.intelligent.activity.carema.FaceRegisterActivity;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clsdk.CLXDeviceSession;
import com.v3.clsdk.FullRelayProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceModule extends WXModule {
    
    private static final String TAG = "WeexModule";
    /**
     * The relay callback this module added last; it is removed before the next one is added.
     */
    private FullRelayProxy.FullRelayProxyCallback relayCallback;
    
    /**
     * Requires the Weex instance to be hosted by a FaceListActivity, otherwise the cast throws
     * ClassCastException; the activity receives the script callback and answers it itself.
     */
    @JSMethod(uiThread = true)
    public void getFaceListData(JSCallback callback) {
        ((FaceListActivity) mWXSDKInstance.getContext()).getFaceInfoList(callback);
    }
    
    /**
     * Passes the clicked row index unchanged to the activity, which decides what the click does
     * and how to answer the callback.
     */
    @JSMethod(uiThread = true)
    public void faceListClickIndex(int index, JSCallback callback) {
        ((FaceListActivity) mWXSDKInstance.getContext()).onFaceListItemClick(index, callback);
    }
    @JSMethod(uiThread = true)
    public void detectFace(JSCallback callback) {
        // The cast ties all three registration methods to a FaceRegisterActivity host.
        FaceRegisterActivity activity = (FaceRegisterActivity) mWXSDKInstance.getContext();
        CLXDeviceSession deviceSession = new CLXDeviceSession(activity.getCameraInfo());
        // Each call builds a new session and replaces the module's relay callback, so only the
        // latest call's callback answers.
        deviceSession.getStreamSession(false, false, false).startFaceRegister(12);
        // Detaches the callback left by the previous call of any of the three methods before the
        // field is replaced below.
        deviceSession.removeFullRelayCallback(relayCallback);
        relayCallback = new FullRelayProxy.FullRelayProxyCallback() {
            @Override
            public void onMessage(int messageType, int iStatus, String advancedMessage, byte[] byteSet) {
                
            }
            
            @Override
            public void onCommon(String message) {
                Log.d(TAG, "prepare register face:" + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String deviceid = jsonObject.optString("deviceid");
                    int type = jsonObject.optInt("type");
                    String data = jsonObject.optString("data");
                    // Replies with type 1 skip the nested parse and are only forwarded raw.
                    if (type != 1) {
                        if (data != null) {
                            JSONObject dataObject = new JSONObject(data);
                            // optInt returns 0 when regc is absent, so a data object without regc
                            // counts as success just like an explicit regc of 0.
                            int regc = dataObject.optInt("regc");
                            if (regc == 0) {
                                // invokeAndKeepAlive keeps the script callback usable, so the raw
                                // message sent below still arrives after this "true".
                                callback.invokeAndKeepAlive("true");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A message or data string that is not valid JSON is only logged, and the raw
                    // message is still forwarded below.
                    e.printStackTrace();
                }
                // Runs for every reply, so one successful reply reaches the script twice: first
                // "true", then the full JSON text.
                callback.invokeAndKeepAlive(message);
            }
            
            @Override
            public void onAudioTalkStatusChanged(String deviceId, int iStatus) {
                
            }
        };
        deviceSession.addFullRelayCallback(relayCallback);
    }
    @JSMethod(uiThread = true)
    public void startRegisterFace(JSCallback callback) {
        FaceRegisterActivity activity = (FaceRegisterActivity) mWXSDKInstance.getContext();
        CLXDeviceSession deviceSession = new CLXDeviceSession(activity.getCameraInfo());
        // Same flow as detectFace but sends code 9 and treats a reply whose data carries a
        // non-empty personid as a registered face.
        deviceSession.getStreamSession(false, false, false).startFaceRegister(9);
        deviceSession.removeFullRelayCallback(relayCallback);
        relayCallback = new FullRelayProxy.FullRelayProxyCallback() {
            @Override
            public void onMessage(int messageType, int iStatus, String advancedMessage, byte[] byteSet) {
                
            }
            
            @Override
            public void onCommon(String message) {
                Log.d(TAG, "register face:" + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String deviceid = jsonObject.optString("deviceid");
                    int type = jsonObject.optInt("type");
                    String data = jsonObject.optString("data");
                    if (type != 1) {
                        // An empty or non-JSON data string throws JSONException here, which jumps
                        // to the catch and leaves only the raw forward.
                        JSONObject dataObject = new JSONObject(data);
                        String personId = dataObject.optString("personid");
                        if (data != null && !TextUtils.isEmpty(personId)) {
                            // Saves the new person id with empty strings and a fixed name; the
                            // response handler does nothing, so "true" is sent to the script
                            // whether or not the save succeeds.
                            SDKInstance.getInstance().updateFaceInfo("", personId, "Android人脸注册测试", "", new CLCallback<EsdRequestResult>() {
                                @Override
                                public void onResponse(EsdRequestResult result) {
                                
                                }
                            });
                            callback.invokeAndKeepAlive("true");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invokeAndKeepAlive(message);
            }
            
            @Override
            public void onAudioTalkStatusChanged(String deviceId, int iStatus) {
                
            }
        };
        deviceSession.addFullRelayCallback(relayCallback);
    }
    @JSMethod(uiThread = true)
    public void stopRegisterFace(JSCallback callback) {
        FaceRegisterActivity activity = (FaceRegisterActivity) mWXSDKInstance.getContext();
        CLXDeviceSession deviceSession = new CLXDeviceSession(activity.getCameraInfo());
        // Sends code 10; unlike the other two methods, the first reply whose type is not 1 ends
        // the exchange with the script.
        deviceSession.getStreamSession(false, false, false).startFaceRegister(10);
        deviceSession.removeFullRelayCallback(relayCallback);
        relayCallback = new FullRelayProxy.FullRelayProxyCallback() {
            @Override
            public void onMessage(int messageType, int iStatus, String advancedMessage, byte[] byteSet) {
            
            }
            
            @Override
            public void onCommon(String message) {
                Log.d(TAG, "stop register face:" + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String deviceid = jsonObject.optString("deviceid");
                    int type = jsonObject.optInt("type");
                    String data = jsonObject.optString("data");
                    if (type != 1) {
                        // invoke, not invokeAndKeepAlive, lets Weex release the callback after
                        // this single "true", and the return skips the raw forward so nothing else
                        // is sent for this reply.
                        callback.invoke("true");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Type 1 replies and unparsable messages are forwarded raw while the callback
                // stays alive.
                callback.invokeAndKeepAlive(message);
            }
            
            @Override
            public void onAudioTalkStatusChanged(String deviceId, int iStatus) {
                    
            }
        };
        deviceSession.addFullRelayCallback(relayCallback);
    }
}
