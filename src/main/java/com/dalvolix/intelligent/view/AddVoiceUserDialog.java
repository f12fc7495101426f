/*
 * Drives one dialog through the voice-panel setup steps by changing the title, texts and
 * visibility of one inflated layout: nickname, voiceprint collection, Wi-Fi entry, network
 * provisioning and gateway search. During provisioning a ticker thread posts elapsed seconds to
 * mHandler, which draws them on the DonutProgress. At the same time a SendThread keeps sending the
 * Wi-Fi name and password through SmartConfigClient while a RecvListener waits for a reply. The
 * shared keepSearching flag is cleared by result codes 1, 2 and 4 and by dismiss(), so the ticker
 * stops instead of later reporting that no gateway was found.
 */
package com.dalvolix.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.UiThreadUtil;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.iflytek.smartconfig.client.SmartConfigClient;
import com.iflytek.smartconfig.listener.RecvListener;
import com.iflytek.smartconfig.message.NotifyMessage;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.adapter.GatewayAdapter;
import com.dalvolix.intelligent.local.connection.ConnService;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.fragment.PickupFragment;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.utils.NetworkManager;
import com.dalvolix.intelligent.utils.ShuncomLogger;
import com.dalvolix.intelligent.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 添加语音用户配置网络弹出
 */

public class AddVoiceUserDialog {
    Context mContext;
    private Dialog dialog;
    private View dialogView;
    private ImageView imageViewClose;
    private EditText ed_name, ed_password;
    /**
     * Static so the static startaddVoiceed can reach it; each new instance overwrites it with its
     * own view, so the static method acts on the most recently built dialog.
     */
    private static TextView tv_title;
    private Button tv_content;
    private static TextView tv_describe;
    // 设置wifi名和密码以及扫描进度
    private ImageView iv_addnetImg;
    private DonutProgress imageViewnet;
    private static ImageView imageViewwait;

    /**
     * Read by the ticker thread on every tick and written on the UI thread by mHandler and
     * dismiss(); false ends the ticker at its next check and makes mHandler ignore further
     * progress ticks.
     */
    private boolean keepSearching = true;
    /**
     * Number of one-second ticks before the ticker gives up; gopicknet sets it to 60 and findingWg
     * sets it to FINDWG_TIME (15), and mHandler divides by it to get the percentage.
     */
    private int SEARCH_TIME = 3 * 20; //搜索时间1分钟
    private final int FINDWG_TIME = 15; //搜索时间15s
    /**
     * Filled by gopicknet and passed to every SmartConfigClient.send call made by SendThread.
     */
    int mLocalIP;
    /**
     * True from the moment listening starts until stopSendAndListen runs; it stops a second start
     * and makes repeated stops do nothing.
     */
    private boolean mWaitRst = false;
    private ListView lv_dialog_gateway;
    private SendThread mSendThread;
    private Button tv_nextadd;

    /**
     * Every view is looked up once here; the step methods below only change the text and
     * visibility of these same views.
     */
    public AddVoiceUserDialog(Context context) {
        mContext = context;
        dialog = new Dialog(context, R.style.DialogStyle);
        //初始化自定义布局文件
        dialogView = View.inflate(context, R.layout.dialog_for_add_voiceuser, null);
        imageViewClose = dialogView.findViewById(R.id.bt_close_dialog);
        tv_title = dialogView.findViewById(R.id.tv_title);
        tv_describe = dialogView.findViewById(R.id.tv_describe);
        ed_name = dialogView.findViewById(R.id.ed_voice_edit);
        ed_password = dialogView.findViewById(R.id.ed_voice_password);
        imageViewnet = dialogView.findViewById(R.id.donut_progress);
        tv_content = dialogView.findViewById(R.id.bt_sure_add);
        imageViewwait = dialogView.findViewById(R.id.iv_add_voice);
        lv_dialog_gateway = dialogView.findViewById(R.id.lv_dialog_gateway);
        tv_nextadd = dialogView.findViewById(R.id.bt_sure_next_addnet);
        iv_addnetImg = dialogView.findViewById(R.id.iv_add_net_img);
        //将布局设置给dialog
        dialog.setContentView(dialogView);
    }

    public void setContent(int id) {
        tv_content.setText(id);
    }

    public void setContent(String con) {
        tv_content.setText(con);
    }

    public String getEdittext() {
        return ed_name.getText().toString().trim();
    }

    public String getEditpwd() {
        // Returned as typed, without the trim that getEdittext applies to the name.
        return String.valueOf(ed_password.getText());
    }

    public void gopicknet(String essid, String wifiPwd, Context context) {
        // Reset first because dismiss() or an earlier result may have left it false, which would
        // end the new ticker at once.
        keepSearching = true;
        //设置发包间隔
        SmartConfigClient.setPacketInterval(20);
        //设置微连等待新设备回应的时间
        SmartConfigClient.setRecvTimeOut(60 * 1000);
        //获取本地ip
        mLocalIP = NetworkManager.getLocalIP(context);
        //开启配网进度业务
        SEARCH_TIME = 60;
        // The ticker is started before sending begins; both run about 60 s, as 60 ticks of one
        // second here and a 60 * 1000 ms receive time-out above.
        new Thread(runnable).start();
        startSendAndListen(essid, wifiPwd);
    }

    /**
     * Runs on a plain background thread, so it only posts to mHandler and uses UiThreadUtil for
     * view work.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (keepSearching) {
                int time = 0;
                while (time < SEARCH_TIME) {
                    // Checked once per tick, so a stop takes effect within about one second.
                    if (!keepSearching)
                        return;
                    try {
                        // An interruption is only logged; the tick is still counted.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    time++;
                    Message math_msg = Message.obtain();
                    math_msg.what = 0;
                    // The elapsed seconds travel boxed as an Integer and are unboxed in case 0 of
                    // mHandler.
                    math_msg.obj = time;
                    mHandler.sendMessage(math_msg);
                }

                // keepSearching is checked again because a result may have cleared it during the
                // last sleep; without this the dialog could close with "未发现网关" after success.
                if ((time >= SEARCH_TIME) && keepSearching) {
                    // Dismissing the dialog and showing a toast must happen on the UI thread, not
                    // on this ticker thread.
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            ToastUtil.showShortMessage(mContext, "未发现网关");
                            // Tells PickupFragment, through message code 189, that the search
                            // ended without a gateway.
                            Messenger.sendEmptyMessage(PickupFragment.class.getName(), 189);
                        }
                    });
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * construction must happen on a looper thread, normally the UI thread, where these view
     * updates then run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!keepSearching)
                        break;
                    // Example: tick 30 with SEARCH_TIME 60 gives 30 / 60 * 100 = 50 percent; tick
                    // 6 of a 15-tick gateway search gives 40.
                    float percent = (float) ((int) msg.obj);
                    percent = percent / SEARCH_TIME * 100;
                    imageViewnet.setProgress((int) percent);
                    break;
                // Results 1, 2 and 4 clear keepSearching so later ticks neither move the ring nor
                // trigger the time-out branch of the ticker.
                case 1:
                    keepSearching = false;
                    imageViewnet.setProgress(100);
                    imageViewnet.setText("配网成功");
                    break;
                case 2:
                    keepSearching = false;
                    imageViewnet.setProgress(0);
                    imageViewnet.setText("配网失败");
                    break;
                case 3:
                    // Scales against the fixed FINDWG_TIME instead of SEARCH_TIME: a value of 6
                    // gives 6 / 15 * 100 = 40 percent.
                    float h = ((int) msg.obj) / (float) FINDWG_TIME * 100;
                    imageViewnet.setProgress((int) h);
                    break;
                case 4:
                    keepSearching = false;
                    imageViewnet.setProgress(0);
                    imageViewnet.setText("配网超时");
                    break;
                default:
                    break;
            }
        }
    };

    private void startSendAndListen(String name, String password) {
        // Returns at once while a previous attempt is still listening; a new attempt can start
        // only after stopSendAndListen has cleared mWaitRst.
        if (mWaitRst) {
            return;
        }

        if (mSendThread == null) {
            mSendThread = new SendThread(name, password);
            mSendThread.start();

            // Listening starts after the send thread, and each callback below stops both before
            // posting its result code to mHandler.
            SmartConfigClient.startListen(new RecvListener() {
                @Override
                public void onReceived(NotifyMessage msg) {
                    // The panel answered: sending and listening stop, so no later time-out
                    // overwrites the success.
                    stopSendAndListen();
                    Message m = Message.obtain();
                    m.what = 1;
                    mHandler.sendMessage(m);
                    ShuncomLogger.d(ShuncomLogger.TAG, "send onReceived " + msg.getHostName() + "ip " + msg.getIp() + "mac " + msg.getMac() + "port " + msg.getPort());
                }

                @Override
                public void onReceiveTimeOut() {
                    stopSendAndListen();
                    Message m = Message.obtain();
                    m.what = 4;
                    mHandler.sendMessage(m);
                    ShuncomLogger.d(ShuncomLogger.TAG, "send onReceiveTimeOut ");
                }

                @Override
                public void onError(int error) {
                    stopSendAndListen();
                    // Error 2003 still stops sending and listening but posts nothing, so
                    // keepSearching stays true and the ticker runs on until it reports that no
                    // gateway was found.
                    if (error == 2003) {
                        // 错误码2003不处理
                    } else {
                        Message m = Message.obtain();
                        m.what = 2;
                        mHandler.sendMessage(m);
                        ShuncomLogger.d(ShuncomLogger.TAG, "send onError " + error);
                    }
                }
            });

            // Set only after the thread and the listener are both started.
            mWaitRst = true;
        }
    }

    private void stopSendAndListen() {
        // The mWaitRst check lets the callbacks and other callers invoke this more than once
        // without stopping anything twice.
        if (mWaitRst) {
            mWaitRst = false;
            if (mSendThread != null) {
                mSendThread.stopRun();
                // Cleared so the next startSendAndListen builds a fresh thread; a stopped Thread
                // cannot be started again.
                mSendThread = null;
            }
            SmartConfigClient.stopListen();
        }
    }

    class SendThread extends Thread {
        private volatile boolean mStopRun = false;
        private String mSSID;
        private String mPassword;

        public SendThread(String ssid, String password) {
            mSSID = ssid;
            mPassword = password;
        }

        /**
         * mStopRun is volatile; interrupt() helps to end a blocking send, but the loop may
         * still make one more pass before it sees the flag.
         */
        public void stopRun() {
            mStopRun = true;
            interrupt();
        }

        public void run() {
            // Sends in a loop until stopRun; any exception from a send is swallowed and the next
            // send follows straight away.
            while (!mStopRun) {
                try {
                    SmartConfigClient.send(mSSID, mPassword, mLocalIP);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 显示昵称输入界面
     */
    public void startaddVoice() {
        // Shows the nickname step: only the name field, the description and the confirm button
        // stay in use.
        tv_title.setText("昵称");
        ed_password.setVisibility(View.INVISIBLE);
        tv_describe.setText(R.string.str_nickname_describe);
        ed_name.setVisibility(View.VISIBLE);
        ed_name.setHint(R.string.str_editview_name);
        // Replaces any earlier filters on the name field, so at most 6 characters can be typed.
        ed_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        tv_content.setVisibility(View.VISIBLE);
        tv_describe.setVisibility(View.VISIBLE);
    }

    Gateway gateway;

    /**
     * Keeps the gateway in a field and switches to the collection step, with the input fields and
     * the confirm button hidden.
     */
    public void startaddVoiceing(Gateway gateway) {
        this.gateway = gateway;
        tv_title.setText("采集声纹");
        ed_password.setVisibility(View.GONE);
        tv_describe.setText(R.string.str_start_collection_tips);
        ed_name.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        imageViewwait.setVisibility(View.VISIBLE);
        imageViewwait.setImageResource(R.drawable.voice_collect);
        iscloseInputvoice = true;
    }

    public static void startaddVoiceed(boolean isSuccess) {
        // Only tv_describe is null-checked; tv_title and imageViewwait are set by the constructor,
        // so an instance must have been built before this static call.
        if (tv_describe != null)
            tv_describe.setVisibility(View.GONE);
        if (isSuccess) {
            tv_title.setText("采集成功");
            imageViewwait.setImageResource(R.drawable.voice_1);
        } else {
            tv_title.setText("采集失败");
            imageViewwait.setImageResource(R.drawable.voice_0);
        }
    }

    public void startnetwork(String ssid) {
        tv_title.setText("无线网络");
        tv_describe.setText("请连接房屋所在的无线网络");
        ed_name.setVisibility(View.VISIBLE);
        ed_password.setVisibility(View.VISIBLE);
        // A null ssid leaves the field as it was; an empty one or "3gnet" only gets the hint, and
        // any other value is typed into the field.
        if (ssid != null) {
            ed_name.setHint("请输入WiFi名称");
            if (ssid.equals("") || ssid.equals("3gnet")) {
                ed_name.setHint("请输入WiFi名称");
            } else {
                ed_name.setText(ssid);
            }
        }
        ed_password.setHint("请输入无线网络密码");
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText("开始配网");

    }

    public void startnetworking() {
        // Progress step: every input, the instruction image and the next button are hidden and
        // only the DonutProgress is shown.
        tv_title.setText("配网中");
        ed_name.setVisibility(View.GONE);
        ed_password.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        tv_describe.setVisibility(View.GONE);
        imageViewwait.setVisibility(View.GONE);
        imageViewnet.setVisibility(View.VISIBLE);
        tv_content.setVisibility(View.GONE);
        tv_nextadd.setVisibility(View.GONE);
        iv_addnetImg.setVisibility(View.GONE);
    }

    public void getnetworking() {
        // Instruction step: the progress ring is hidden while the description, the Wi-Fi image and
        // the next button are shown.
        tv_title.setText("配网中");
        ed_name.setVisibility(View.GONE);
        ed_password.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        tv_describe.setVisibility(View.GONE);
        imageViewnet.setVisibility(View.GONE);
        tv_describe.setText("请按下语音面板的配网按钮");
        tv_describe.setVisibility(View.VISIBLE);
        tv_nextadd.setText("下一步");
        tv_nextadd.setVisibility(View.VISIBLE);
        iv_addnetImg.setImageResource(R.drawable.voice_wifi);
        iv_addnetImg.setVisibility(View.VISIBLE);
    }

    public void findingWg(GatewayAdapter mAdapter) {
        tv_title.setText("发现网关");
        ed_name.setVisibility(View.GONE);
        ed_password.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        tv_describe.setVisibility(View.GONE);
        imageViewnet.setVisibility(View.VISIBLE);
        imageViewnet.setText("搜寻中");


        // Reuses the same ticker for a 15-tick search; if it runs out while keepSearching is still
        // true, the dialog closes with "未发现网关".
        keepSearching = true;
        SEARCH_TIME = FINDWG_TIME;
        new Thread(runnable).start();
        lv_dialog_gateway.setAdapter(mAdapter);
    }

    private boolean iscloseInputvoice = false;

    public void findedWgFinish() {

        // dismiss() also clears keepSearching, so the running search ticker stops before the
        // result is handed on.
        dismiss();
        tv_title.setVisibility(View.GONE);
        imageViewnet.setVisibility(View.GONE);
        lv_dialog_gateway.setVisibility(View.GONE);
        // Only the first listed gateway is used; a null item means no message is sent.
        Gateway gateway = (Gateway) lv_dialog_gateway.getItemAtPosition(0);
        if (gateway != null) {
            // An already connected gateway goes to PickupFragment with code 174; any other goes to
            // ConnService with code 11.
            if (ConnService.isGatewayConnected(gateway)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("gateway", gateway);
                Messenger.sendMessage(PickupFragment.class.getName(), 174, gateway);
            } else {
                if (gateway != null) {
                    Messenger.sendMessage(ConnService.class.getName(), 11, gateway);
                }
            }
        }
    }

    public void setTitle(int title) {
        tv_title.setText(title);
    }

    /**
     * 确定按钮
     */
    public void setSureListerner(View.OnClickListener listener) {
        tv_content.setOnClickListener(listener);
    }

    /**
     * 下一步按钮
     */
    public void setnetSureListerner(View.OnClickListener listener) {
        tv_nextadd.setOnClickListener(listener);
    }

    /**
     * 点击外部是否可取消
     */
    public void setCanceledOnTouchOutside(boolean isOutsize) {
        dialog.setCanceledOnTouchOutside(isOutsize);
    }

    /**
     * 关闭按钮点击事件
     */
    public void setCloseClick(View.OnClickListener listener) {
        imageViewClose.setOnClickListener(listener);
    }

    /**
     * 是否可以点击返回取消
     */
    public void setCanceled(boolean isCanceled) {
        dialog.setCancelable(isCanceled);
    }


    /** A closed dialog also ends its ticker, so no late "未发现网关" follows a found gateway. */
    public void dismiss() {
        keepSearching = false;
        if (dialog != null)
            dialog.dismiss();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public static String stringFilter1(String str) throws PatternSyntaxException {
        // 只保留汉字
        String regEx = "[^\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Every character outside U+4E00 to U+9FA5 is removed before trimming, so "ab张三1" becomes
        // "张三".
        return m.replaceAll("").trim();
    }
}
