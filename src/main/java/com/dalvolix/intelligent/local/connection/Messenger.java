/*
 * Routes messages over the default EventBus. Each send method wraps its arguments in an
 * EventMessage addressed by a receiver class name and a `what` code, then posts it.
 * sendRemoteMessage and sendWebMessage address ConnService with a Bundle, which carries commands
 * outward. Text from a gateway enters through dispatchRemoteMessage, which splits joined JSON
 * objects and passes each to dispatchSingleRemoteMessage. That method switches on "code": it
 * updates the gateway's entry in GatewayListModel, answers the gateway through sendRemoteMessage,
 * and fans results out to screens. Subscribers receive nothing until they call register.
 */
package com.dalvolix.intelligent.local.connection;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dalvolix.intelligent.local.AddDeviceActivity;
import com.dalvolix.intelligent.local.AddStrategyActivity;
import com.dalvolix.intelligent.local.AddVoiceLimitActivity;
import com.dalvolix.intelligent.local.ItemUserVoiceActivity;
import com.dalvolix.intelligent.local.LockActivity;
import com.dalvolix.intelligent.local.MagneticActivity;
import com.dalvolix.intelligent.local.OneSwitchActivity;
import com.dalvolix.intelligent.local.OutletActivity;
import com.dalvolix.intelligent.local.SensorActivity;
import com.dalvolix.intelligent.local.ThreeSwitchesActivity;
import com.dalvolix.intelligent.local.TwoSwitchActivity;
import com.dalvolix.intelligent.local.VoiceLimitListActivity;
import com.dalvolix.intelligent.local.fragment.HomePageFragment;
import com.dalvolix.intelligent.local.fragment.PickupFragment;
import com.dalvolix.intelligent.local.fragment.SecurityFragment;
import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.model.Strategy;
import com.dalvolix.intelligent.local.parser.Parser;
import com.dalvolix.intelligent.utils.ShuncomLogger;
import com.dalvolix.intelligent.view.AddVoiceUserDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Messenger {
    private final static String TAG = ShuncomLogger.TAG;

    /**
     * EventBus throws when an object is registered twice, so the isRegistered check lets lifecycle
     * callbacks call this repeatedly without failing.
     */
    public static void register(Object object) {
        if(!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    public static void removeAllStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * All send methods post on the caller's thread; the thread a subscriber runs on is set by its
     * own thread mode, not here.
     */
    public static void sendEmptyMessage(String receiver, int what) {
        EventMessage eventMessage = new EventMessage(receiver, what);
        EventBus.getDefault().post(eventMessage);
    }

    public static void sendResIdMessage(String receiver, int what, int resId){
        EventMessage eventMessage = new EventMessage(receiver, what, resId);
        EventBus.getDefault().post(eventMessage);
    }

    public static void sendStringMessage(String receiver, int what, String message) {
        EventMessage eventMessage = new EventMessage(receiver, what, message);
        EventBus.getDefault().post(eventMessage);
    }

    public static void sendMessage(String receiver, int what, Object object) {
        EventMessage eventMessage = new EventMessage(receiver, what, object);
        EventBus.getDefault().post(eventMessage);
    }
    public static void sendErrorMessage(String receiver, int what, Object object,String exception) {
        EventMessage eventMessage = new EventMessage(receiver, what, object,exception);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Outgoing gateway commands travel as an event to ConnService in a Bundle keyed "command" and
     * "gateway_id". The dispatch code below passes the ZigBee MAC as gateway_id.
     */
    public static void sendRemoteMessage(String command, String gateway_id) {
        Bundle bundle = new Bundle();
        bundle.putString("command", command);
        bundle.putString("gateway_id", gateway_id);
        EventMessage eventMessage = new EventMessage(ConnService.class.getName(), ConnService.SEND_COMMAND_TO_GW, bundle);
        EventBus.getDefault().post(eventMessage);
    }
    /**
     * Same route as sendRemoteMessage but tagged SEND_COMMAND_TO_WEB, with the receiver's name and
     * type instead of a gateway id.
     */
    public static void sendWebMessage(String command, String receiver_name, int receiver_type) {
        Bundle bundle = new Bundle();
        bundle.putString("command", command);
        bundle.putString("receiver_name", receiver_name);
        bundle.putInt("receiver_type", receiver_type);
        EventMessage eventMessage = new EventMessage(ConnService.class.getName(), ConnService.SEND_COMMAND_TO_WEB, bundle);
        EventBus.getDefault().post(eventMessage);
    }


    public static void dispatchRemoteMessage(String message, String mac) {
        // A closing brace is appended before any test, so the text is expected to arrive without
        // its last "}". For example, `{"code":101}{"code":104` becomes `{"code":101}{"code":104}`,
        // which starts with "{", ends with "}" and contains "}{", so it is split below.
        message = message + "}";
        if(message.startsWith("{") && message.endsWith("}")) {// 完整包
            Log.e(TAG, "dispatch--完整包");
            if(message.contains("}{")) {// 多个包组合.
                // The split removes every "}{" separator, so each piece lacks braces that are
                // restored by its position. In the example, the pieces `{"code":101` and
                // `"code":104}` become `{"code":101}` and `{"code":104}`.
                String[] values = message.split("\\}\\{");
                for(int i=0; i < values.length; i++) {
                    if(i == 0) {
                        dispatchSingleRemoteMessage(values[i] + "}", mac);
                    } else if(i == values.length -1) {
                        dispatchSingleRemoteMessage("{" + values[i], mac);
                    } else {
                        // Middle pieces lost both braces to the two separators around them.
                        dispatchSingleRemoteMessage("{" + values[i] + "}", mac);
                    }
                }
            } else {// 单个包
                dispatchSingleRemoteMessage(message, mac);
            }
        } else {// 不完整包
            Log.e(TAG, "dispatch--不完整包");
            // Only text that does not start with "{" reaches here, since the appended brace makes
            // the end test always pass. Every piece gets "}" and all but the first get "{" too. So
            // `ab}{"code":1` yields `ab}` and `{"code":1}}`. A piece that is not a JSON object
            // fails in the parser and is only logged.
            String[] values = message.split("\\}\\{");
            for(int i=0; i < values.length; i++) {
                if(i == 0) {
                    dispatchSingleRemoteMessage(values[i] + "}", mac);
                } else {
                    dispatchSingleRemoteMessage( "{" + values[i] + "}", mac);
                }
            }
        }
    }
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that initializes
     * Messenger. The AddVoiceUserDialog calls below run on that thread rather than on the
     * dispatching one.
     */
    static Handler handler = new Handler();

    /**
     * Parses one object and branches on its integer "code". A missing "code" or text that is not
     * an object throws JSONException, which the final catch only logs, so no receiver hears of
     * malformed packets.
     */
    private static void dispatchSingleRemoteMessage(String message, String mac) {
        ShuncomLogger.e(TAG, "dispatch message = " + message);
        try {
            JSONObject object = new JSONObject(message);
            switch (object.getInt("code")) {
                case 101: // all devices in the app
                    // The list response goes out before parsing. getByZigBeeMac's result is used
                    // directly, so the gateway for this mac is expected to be in GatewayListModel
                    // already.
                    sendRemoteMessage(CommandProducer.getDeviceListResponse(), mac);
                    GatewayListModel.getInstance().getByZigBeeMac(mac).setDeviceList(Parser.parseDeviceList(object, mac));
                    break;

                case 103:
                    // A non-zero result tells PickupFragment the delete failed; in both cases the
                    // gateway is then asked for a fresh device list.
                    if (object.optInt("result") != 0) {
                        sendMessage(PickupFragment.class.getName(), PickupFragment.DELECT_VOICEID_FAIL, object);
                    }
                    sendRemoteMessage(CommandProducer.deviceList(), mac);
                    break;
                case 104: // device state change

                    // A missing serial reads as 0 and skips the voice handling, going straight to
                    // the state-change fan-out.
                    if(object.optInt("serial")!=0){
                            // optString turns a numeric 1 into "1", so both forms of control match
                            // here.
                            if (object.optString("control").equals("1")) {//声纹数据
                                JSONArray array = object.optJSONArray("id");
                                // Assumes "id" is a non-empty array whose first element is a
                                // String. Any other shape drops the packet.
                                if (array == null || !(array.opt(0) instanceof String)) return;
                                String voiceId = (String) array.get(0);
                                // An empty id is not acknowledged and falls through to the
                                // state-change fan-out.
                                if(voiceId!=null&&!voiceId.isEmpty()){
                                    sendRemoteMessage(CommandProducer.sureDelectuservoice(voiceId),mac);
                                    sendMessage(PickupFragment.class.getName(), PickupFragment.DELECT_VOICEID_SECCUSS, object);
                                    // The return skips the state-change fan-out below for an
                                    // acknowledged delete.
                                    return;
                                }
                            }else if(object.optInt("control")==4){//声纹查询
                                JSONObject st =object.optJSONObject("st");
                                String id =object.optString("id");
                                // A control-4 packet without "st" falls through as a state change.
                                if (st != null && st.optString("dsp").equals("addVoiceIdResult")) {
                                    // optString gives "" for a missing id, which fails
                                    // startsWith("06"). Ids that fail the "06"/"f0" test in both
                                    // branches fall through as an ordinary state change.
                                    if(object.optInt("result")==0&&(id.startsWith("06")&&!id.endsWith("f0"))){
                                        // The dialog update is posted to the handler's thread
                                        // instead of running on the dispatching thread.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                AddVoiceUserDialog.startaddVoiceed(true);
                                            }
                                        });
                                        sendRemoteMessage(CommandProducer.deviceList(),mac);
                                       return;
                                    }else if(id.startsWith("06")&&!id.endsWith("f0")){
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                AddVoiceUserDialog.startaddVoiceed(false);

                                            }
                                        });
                                    return;
                                    }

                                }
                            }
                    }
                    // The switch and outlet screens read the raw JSON object; the three-gang,
                    // door-contact, sensor and lock screens read the parsed device.
                    AbsDevice absDevice = Parser.parseDeviceStateChangeList(object, mac);
                    sendMessage(OneSwitchActivity.class.getName(), OneSwitchActivity.REFRESH_DEVICE, object);
                    sendMessage(TwoSwitchActivity.class.getName(), TwoSwitchActivity.REFRESH_DEVICE, object);
                    sendMessage(ThreeSwitchesActivity.class.getName(), ThreeSwitchesActivity.REFRESH_DEVICE, absDevice);
                    sendMessage(OutletActivity.class.getName(), OutletActivity.REFRESH_DEVICE, object);
                    sendMessage(MagneticActivity.class.getName(), MagneticActivity.REFRESH_DEVICE, absDevice);
                    sendMessage(SensorActivity.class.getName(), SensorActivity.REFRESH_DEVICE, absDevice);
                    sendMessage(LockActivity.class.getName(), LockActivity.REFRESH_DEVICE, absDevice);
                    break;
                case 107: // single device in the app
                    // The response goes out before the packet is checked, so it is sent even when
                    // the parse yields no device.
                    sendRemoteMessage(CommandProducer.getDeviceListResponse(), mac);
                    // One device: it replaces its own entry in the gateway's list, not the list.
                    List<Device> deviceList = Parser.parseDeviceList(object, mac);
                    if (deviceList == null || deviceList.size() < 1) return;
                    GatewayListModel.getInstance().getByZigBeeMac(mac).updateDevice(deviceList.get(0));
                    // The same Device object goes to five screens; each subscriber is expected to
                    // act only on its own class name and what code.
                    sendMessage(OneSwitchActivity.class.getName(), OneSwitchActivity.GET_DEVICE_STATE, deviceList.get(0));
                    sendMessage(TwoSwitchActivity.class.getName(), TwoSwitchActivity.GET_DEVICE_STATE, deviceList.get(0));
                    sendMessage(LockActivity.class.getName(), LockActivity.GET_DEVICE_STATE, deviceList.get(0));//锁
                    sendMessage(ThreeSwitchesActivity.class.getName(), ThreeSwitchesActivity.GET_DEVICE_STATE, deviceList.get(0));//三键开关
                    sendMessage(OutletActivity.class.getName(), OutletActivity.GET_DEVICE_STATE, deviceList.get(0));//插座
                    break;

                case 105: // 声纹增加
                    ShuncomLogger.i(ShuncomLogger.TAG, "接收到 105 声纹注册------------>:");

                    // optString returns "" rather than null for a missing id, so the startsWith
                    // test decides. The whole packet, as text, is sent back in the
                    // acknowledgement.
                    if (object.optString("id")!=null&&object.optString("id").startsWith("06")) {
                        sendRemoteMessage(CommandProducer.sureAddVoiceid(object.toString()), mac);
                        ShuncomLogger.e(ShuncomLogger.TAG, "接收到 105 声纹注册成功:");
                    }
                   // This inner catch takes any Exception, including a null result from the
                   // parser, so a bad 105 packet is logged here and never reaches the outer
                   // JSONException handler.
                   try {
                    AbsDevice addVoice = Parser.parseSingleDeviceList(object, mac);
                    sendMessage(AddDeviceActivity.class.getName(), AddDeviceActivity.REFRESH_DEVICE, addVoice);
                    ShuncomLogger.i(ShuncomLogger.TAG, "新设备:" + addVoice.getId());

                } catch (Exception e) {
                    ShuncomLogger.e(ShuncomLogger.TAG, "新设备解析:" + e.getMessage());
                }
                    break;
                case 106://message
                    // optInt gives 0 when serial is absent. Only serial 12004 with control 15, 12
                    // or 13 is routed; each test is independent, and any other combination is
                    // dropped.
                    int serial = object.optInt("serial");
                   if(serial==12004&&object.optInt("control")==15){
                       sendMessage(VoiceLimitListActivity.class.getName(), VoiceLimitListActivity.QUERY_VOICEID_LIMIT, object);
                   }
                    if(serial==12004&&object.optInt("control")==12){
                        sendMessage(AddVoiceLimitActivity.class.getName(), 100, object);
                    }
                    if(serial==12004&&object.optInt("control")==13){
                        sendMessage(ItemUserVoiceActivity.class.getName(), ItemUserVoiceActivity.DELECT_VOICE_ID_RESULT, object);
                    }
                    break;
                case 401:
                    // Both strategy screens are told before result is read. getInt throws if
                    // result is missing, which ends the case after these two posts.
                    sendEmptyMessage(AddStrategyActivity.class.getName(), AddStrategyActivity.CREATE_STRATEGY);
                    sendEmptyMessage(SecurityFragment.class.getName(), SecurityFragment.ADD_STRATEGY_CALLBACK);
                    if (object.getInt("result") == 0) {
                        sendEmptyMessage(PickupFragment.class.getName(), PickupFragment.PICK_ADD_STRATEGY_CALLBACK);
                    } else {
                        sendEmptyMessage(PickupFragment.class.getName(), PickupFragment.PICK_ADD_STRATEGY_CALLBACK_FAIL);
                    }
                    break;
                case 402:
                    // Strategy.list(mac) is called before SecurityFragment is told to refresh;
                    // codes 402 and 403 are handled identically.
                    Strategy.list(mac);
                    sendEmptyMessage(SecurityFragment.class.getName(), SecurityFragment.REFRESH_STRATEGY);
                    break;
                case 403:
                    Strategy.list(mac);
                    sendEmptyMessage(SecurityFragment.class.getName(), SecurityFragment.REFRESH_STRATEGY);
                    break;
                case 405:
                    // The gateway's strategy list is replaced wholesale with the parsed one.
                    GatewayListModel.getInstance().getByZigBeeMac(mac).setStrategyList(Parser.parseStrategyList(object));
                    break;
                // Code 1001, like any unlisted code, is dropped after the log entry at the top of
                // this method.
                case 1001:
                    break;
                case 102:
                    // getJSONObject throws when "control" is present but is not an object, which
                    // aborts the case before the dsp check below.
                    if(object.has("control")&&object.getJSONObject("control")!=null&&object.getJSONObject("control").has("dn")){
                        String VoiceGatewayID = object.getJSONObject("control").getString("dn");
                        if(!TextUtils.isEmpty(VoiceGatewayID)) {
                            // HomePageFragment is told of every non-empty name, whatever the
                            // result; only PickupFragment is split by result.
                            sendMessage(HomePageFragment.class.getName(), HomePageFragment.MODIFY_DEVICENAME_CALLBACK, VoiceGatewayID);
                            if(object.getInt("result") == 0){
                                sendMessage(PickupFragment.class.getName(), PickupFragment.PICK_MODIFY_DEVICENAME_CALLBACK, VoiceGatewayID);
                            }else{
                                sendMessage(PickupFragment.class.getName(), PickupFragment.PICK_MODIFY_DEVICENAME_CALLBACK_ERROR, VoiceGatewayID);
                            }
                        }
                    }
                    Log.d("语音面板回调",object.toString());

                    if(object.has("dsp")&&"isPickupOnline".equals(object.opt("dsp"))){
                        // This test is independent of the control block above; opt returns null
                        // when deviceid is absent, and that null is posted as-is.
                        sendMessage(PickupFragment.class.getName(), PickupFragment.GET_PICKUP_IS_ONLINE, object.opt("deviceid"));
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            ShuncomLogger.e(ShuncomLogger.TAG, "解析异常:"+e.getMessage()+"message:"+message);
            e.printStackTrace();
        }
    }
}
