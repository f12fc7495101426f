/*
 * Runs a timed pairing session with a gateway: it asks the gateway to open joining for
 * SEARCH_TIME, shows the elapsed seconds on an arc, collects device units reported over the event
 * bus into a selectable list, and sends the chosen ones as a white list. A background thread posts
 * each elapsed second to mHandler. When the arc reaches 100 percent, mHandler sends
 * enablePermitJoin(0) and either starts the ADD_DEV_TIME countdown, if devices were found, or
 * shows the search button again. Every path ends in finishAdd, which stops the search loop, sends
 * enablePermitJoin(0), clears the list and closes the screen half a second later.
 */
package com.dalvolix.intelligent.local;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.adapter.AddDeviceAdapter;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message type checked only on events whose event type is this class's name, so a sender must
     * use both values.
     */
    public static final int REFRESH_DEVICE = 10;
    /**
     * Number of one-second ticks in the search loop, also sent as the enablePermitJoin argument
     * when a search starts, so the on-screen count and the request use one figure.
     */
    private final int SEARCH_TIME = 100;
    /**
     * Number of one-second ticks counted down after a search that found devices, before finishAdd
     * runs.
     */
    private final int ADD_DEV_TIME = 60;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * activity, which is where it touches arc_progress.
     */
    private Handler mHandler;

    /**
     * Holds every unit received since the screen opened; finishAdd clears newDevices but not this
     * list.
     */
    private List<AbsDevice> deviceUnitList = new ArrayList<>();
    /**
     * Units grouped into Device entries. The adapter is given this same instance, so it must be
     * changed in place and followed by notifyDataSetChanged.
     */
    private List<Device> newDevices;
    private AddDeviceAdapter addDeviceAdapter;
    /**
     * Read by the search thread after each tick; finishAdd and the button case set it false to end
     * the loop early.
     */
    private boolean keepSearching = true;
    private boolean keepCounting = true;
    private ArcProgress arc_progress;
    private TextView auto_search_button;
    private TextView tv_searchdevice;
    private LoadingDialog connectToGatewayDialog;
    private Gateway gateway;

    public AddDeviceActivity() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 0:
                        // msg.obj is the elapsed second i+1 from runnable. For example, 37 gives
                        // 37/100*100 = 37 percent, and the final tick, 100, gives 100.
                        float progress = Float.valueOf((int) msg.obj) / (float) SEARCH_TIME * 100;
                        arc_progress.setProgress((int) progress);
                        // Once the arc is full, the search is over and the next stage depends on
                        // whether any device was collected.
                        if (arc_progress.getProgress() >= 100) {
                            try {
                                Messenger.sendRemoteMessage(CommandProducer.enablePermitJoin(0), gateway.getZigbeeMac());
                                if (newDevices.size() > 0) {
                                    auto_search_button.setVisibility(View.GONE);
                                    showCounterView();
                                } else {
                                    auto_search_button.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }

            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage == null) return;
        // Other screens share the bus; only events tagged with this class's name are handled here.
        if (eventMessage.getEventType().equals(AddDeviceActivity.class.getName())) {
            if (eventMessage.getMessageType() == REFRESH_DEVICE) {
                // The event data is cast to AbsDevice, so a sender using REFRESH_DEVICE must put a
                // unit there.
                AbsDevice device = (AbsDevice) eventMessage.getEventData();
                deviceUnitList.add(device);
                // The new unit is added to the Device with its id; otherwise a new Device is
                // created holding it.
                boolean found = false;
                for (Device device1:newDevices){
                    if (device1.getId().equals(device.getId())){
                        found = true;
                        device1.addUnit(device);
                    }
                }
                if (!found){
                    Device d = new Device();
                    d.addUnit(device);
                    newDevices.add(d);
                }
                addDeviceAdapter.notifyDataSetChanged();
                // Hides the search button as soon as any device appears, even while the search is
                // still running.
                if (newDevices.size() > 0) {
                    auto_search_button.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events arriving while the screen is
        // stopped are not delivered here.
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devices_local);
        initView();
    }

    private void initView() {
        // The gateway's Zigbee MAC addresses every command this screen sends, so the screen closes
        // without it.
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        if (gateway == null) {
            finish();
            return;
        }
        arc_progress = (ArcProgress) findViewById(R.id.arc_progress);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        titleView.setText("添加设备");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_right)).setText(R.string.str_add_device);
        findViewById(R.id.tv_right).setOnClickListener(this);
        // Must exist before the adapter, which is given this same list.
        newDevices = new ArrayList<>();
        ListView listView = (ListView) findViewById(R.id.new_dev_list);
        listView.setEmptyView(findViewById(R.id.empty_view));
        addDeviceAdapter = new AddDeviceAdapter(mContext, newDevices);
        listView.setAdapter(addDeviceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter keeps selection state; tv_right later reads it through
                // getSelections.
                addDeviceAdapter.itemClicked(position);
            }
        });
        auto_search_button = (TextView) findViewById(R.id.auto_search_button);
        auto_search_button.setOnClickListener(this);
    }

    /**
     * Hides the search button, re-arms keepSearching, asks the gateway to allow joining for
     * SEARCH_TIME and starts a new tick thread on every call.
     */
    protected void showSearchDialog() {
        auto_search_button.setVisibility(View.GONE);
        keepSearching = true;
        try {
            Messenger.sendRemoteMessage(CommandProducer.enablePermitJoin(SEARCH_TIME), gateway.getZigbeeMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(runnable).start();
    }

    // Posts the elapsed search seconds to mHandler once per second
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // keepSearching is checked once before the loop and again after each posted tick, so a
            // stop takes effect within a second and that tick's message is still delivered.
            if (keepSearching) {
                for (int i = 0; i < SEARCH_TIME; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Message msg = Message.obtain();
                    msg.what = 0;
                    // Posts 1 through SEARCH_TIME, so the handler reaches 100 percent on the last
                    // tick.
                    msg.obj = i + 1;
                    mHandler.sendMessage(msg);
                    if (!keepSearching) {
                        break;
                    }
                }
            }
        }
    };

    /**
     * Called by the search button; performs the same steps as showSearchDialog().
     */
    protected void showSearchDialog(String tip) {
        auto_search_button.setVisibility(View.GONE);
        keepSearching = true;
        try {
            Messenger.sendRemoteMessage(CommandProducer.enablePermitJoin(SEARCH_TIME), gateway.getZigbeeMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(runnable).start();
    }

    /**
     * Counts down from ADD_DEV_TIME to 1, one value per second, and the arc drains from full. When
     * the loop ends, onPostExecute runs finishAdd on the main thread.
     */
    private void showCounterView() {
        keepCounting = true;

        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                for (int i = ADD_DEV_TIME; i > 0; i--) {
                    if (!keepCounting)
                        break;
                    publishProgress(i);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (keepCounting)
                    finishAdd();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // For example, 60 gives 100 percent, 30 gives 50, and the last value, 1, gives
                // 1.66, truncated to 1.
                float progress = Float.valueOf((int) values[0]) / (float) ADD_DEV_TIME * 100;
                arc_progress.setProgress((int) progress);
            }

            @Override
            protected void onPreExecute() {

            }
        }.execute();

    }


    /**
     * Common exit for back, send and the end of the countdown.
     */
    private void finishAdd() {
        // Ends the search thread's loop if it is still running.
        keepSearching = false;
        keepCounting = false;
        try {
            Messenger.sendRemoteMessage(CommandProducer.enablePermitJoin(0), gateway.getZigbeeMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        auto_search_button.setVisibility(View.VISIBLE);
        // Empties the list shown by the adapter and the adapter's selections before the screen
        // closes.
        newDevices.clear();
        addDeviceAdapter.clearSelections();
        addDeviceAdapter.notifyDataSetChanged();

        // The Timer runs on its own thread and calls finish from there after 500 ms.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                finish();
                timer.cancel();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_search_button:
                showSearchDialog("");
                break;

            case R.id.iv_back:
                finishAdd();
                break;

            // Ends the search early with the same steps the handler takes on timeout, clearing
            // keepSearching first so the tick thread stops.
            case R.id.button:
                keepSearching = false;
                try {
                    Messenger.sendRemoteMessage(CommandProducer.enablePermitJoin(0), gateway.getZigbeeMac());
                    if (newDevices.size() > 0) {
                        auto_search_button.setVisibility(View.GONE);
                        showCounterView();
                    } else {
                        auto_search_button.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_right:
                // Nothing is sent when no row is selected.
                if (addDeviceAdapter.getSelections().size() == 0) {
                    ToastUtil.showShortMessage(this, R.string.no_device_selected);
                } else {
                    try {
                        // Sends the selected devices as a white list, closes the session, then
                        // asks the gateway for a fresh device list.
                        Messenger.sendRemoteMessage(CommandProducer.addWhiteLists(addDeviceAdapter.getSelections()), gateway.getZigbeeMac());
                        finishAdd();
                        ToastUtil.showShortMessage(this, R.string.sent);
                        Messenger.sendRemoteMessage(CommandProducer.deviceList(), gateway.getZigbeeMac());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; finishAdd still sends
        // enablePermitJoin(0) to the gateway and clears the list.
        finishAdd();
    }
}
