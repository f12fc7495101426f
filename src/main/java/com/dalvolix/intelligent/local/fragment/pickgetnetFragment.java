/*
 * Lets the user put a voice device onto the phone's current Wi-Fi network. Tapping the card, only
 * while Wi-Fi is connected, opens an AddVoiceUserDialog and asks for location permission to read
 * the SSID. The dialog's SSID field is then filled with the SSID, or with a prompt if permission
 * is denied. The dialog's buttons hand the entered name and password to the dialog's networking
 * calls. SmartConfigClient is configured once when the view is built, and mHandler turns a count
 * out of SEARCH_TIME into the donut's percentage.
 */
package com.dalvolix.intelligent.local.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.iflytek.smartconfig.client.SmartConfigClient;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseFragment;
import com.dalvolix.intelligent.utils.NetworkManager;
import com.dalvolix.intelligent.utils.ShuncomLogger;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.AddVoiceUserDialog;

import ru.alexbykov.nopermission.PermissionHelper;

public class pickgetnetFragment extends BaseFragment implements View.OnClickListener{
    private DonutProgress arc_progress;
    private PermissionHelper permissionHelper;
    Context mContext;
    int mLocalIP;
    private boolean mWaitRst = false;
    /**
     * SEARCH_TIME serves both as the base of the receive timeout (times 1000) and as the full
     * scale of the progress donut.
     */
    private final int SEARCH_TIME = 60;
    private boolean keepSearching = true;
    CardView cardView;
    String wifiname;
    /**
     * Dialog from the latest card tap; it lets the permission callbacks reach the dialog that is
     * open.
     */
    private AddVoiceUserDialog mAddDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_pickgetnet, container, false);
        initview(view);
        return view;
    }

    @Override
    protected void initView() {

    }
    private void initview(View view) {
        cardView = (CardView) view.findViewById(R.id.cv_getnet_view);
        // An alpha of 76 out of 255 leaves the card background about 30% opaque.
        cardView.getBackground().setAlpha(76);
        cardView.setOnClickListener(this);
        permissionHelper = new PermissionHelper(this);

        mLocalIP = NetworkManager.getLocalIP(mContext);
        // Sets static SmartConfigClient options: a packet interval of 20 and a receive timeout of
        // SEARCH_TIME * 1000 = 60000.
        SmartConfigClient.setPacketInterval(20);
        SmartConfigClient.setRecvTimeOut(SEARCH_TIME * 1000);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void pauseData() {

    }

    /**
     * The result arrives through one of three callbacks, and each one sets wifiname and pushes it
     * into mAddDialog.
     */
    private void getWifiSSid() {
        permissionHelper.check(Manifest.permission.ACCESS_FINE_LOCATION)
                .onSuccess(this::onSuccess)
                .onDenied(this::onDenied)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();

    }

    private void onSuccess() {
        wifiname = NetworkManager.getWIFISSID(mContext);
        showWifiName();
    }

    private void showWifiName() {
        // A result that arrives after the dialog is shown fills in its SSID field.
        if (mAddDialog != null) {
            mAddDialog.startnetwork(wifiname);
        }
    }

    private void onDenied() {
        // The prompt text is stored as wifiname, so the SSID field shows it for the user to
        // overwrite.
        wifiname = "请输入WIFI账号";
        ToastUtil.showShortMessage(mContext, "权限被拒绝，9.0系统无法获取SSID");
        showWifiName();
    }

    private void onNeverAskAgain() {
        wifiname = "请输入WIFI账号";
        ToastUtil.showShortMessage(mContext, "权限被拒绝，9.0系统无法获取SSID,下次不会在询问了");
        showWifiName();
    }

    /**
     * A message with what 0 must carry an Integer in obj, which is scaled to a percentage of
     * SEARCH_TIME; for example, 15 gives 15/60 = 0.25, so the donut shows 25. Other what values
     * are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                float fraction = (int) msg.obj / (float) SEARCH_TIME;
                float progress = fraction * 100;
                arc_progress.setProgress((int) progress);
                arc_progress.getProgress();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded so the permission helper can run the callback registered in getWifiSSid.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cv_getnet_view:
                if (NetworkManager.isWifiConnected(mContext)) {
                    AddVoiceUserDialog addDialog = new AddVoiceUserDialog(mContext);
                    // Stored before the permission check, so a callback that runs at once already
                    // finds this dialog.
                    mAddDialog = addDialog;
                    // The callbacks set wifiname; one that comes later updates the dialog.
                    getWifiSSid();
                    ShuncomLogger.i("wifiname-->", "wifiname  " + wifiname);
                    // Fills the field with whatever wifiname holds right now; a permission result
                    // that comes later overwrites it through showWifiName.
                    addDialog.startnetwork(wifiname);
                    addDialog.show();
                    addDialog.setCanceledOnTouchOutside(false);
                    addDialog.setSureListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tv_wifiname = addDialog.getEdittext();
                            String tv_wifipwd = addDialog.getEditpwd();
                            // Both fields must be non-null and non-empty before networking starts;
                            // a value of only spaces counts as filled.
                            if (tv_wifiname == null || tv_wifiname.equals("") || tv_wifipwd == null || tv_wifipwd.equals("")) {
                                ToastUtil.showShortMessage(mContext, "请输入WIFI账号或密码");
                            } else {
                                addDialog.getnetworking();
                            }
                        }
                    });
                    addDialog.setCloseClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addDialog.dismiss();
                        }
                    });
                    // This second confirm passes the entered name and password to gopicknet
                    // without the empty check that the first confirm makes.
                    addDialog.setnetSureListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tv_wifiname = addDialog.getEdittext();
                            String tv_wifipwd = addDialog.getEditpwd();
                            addDialog.startnetworking();
                            addDialog.gopicknet(tv_wifiname, tv_wifipwd,mContext);
                        }
                    });

                } else {
                    ToastUtil.showShortMessage(mContext, "请先连接WIFI");
                }


                break;
        }
    }

}
