/*
 * Requests a QR code from the server for one of two flows and shows the returned code with a
 * summary of rooms. The flows are handing a house over, and inviting a member with chosen rooms,
 * devices and scenes. The class acts as presenter for QrCodeView: initData reads the extras,
 * setView builds the view, and loadData shows a wait dialog and sends the request. The response is
 * handled through mHandler, where the room list is condensed and pushed to the view. The
 * requestSuccess flag, set by the callbacks, gates the right top-bar action and the result
 * returned on back. A snapshot of the content layout can also be saved as a JPEG in the public
 * camera folder and registered with the media store.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.demo.page.my.data.QrcodeBean;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QrCodeActivity extends BaseActivity implements QrCodeContract.Presenter {
    /**
     * The pageType extra picks both the request that is sent and what the right top-bar button
     * does.
     */
    public static final int PAGETYPE_XFER_HOUSE = 1;
    public static final int PAGETYPE_ADD_MEMBER = 2;

    QrCodeContract.View mView;

    private int pageType;
    private String houseId;
    private String houseName;
    private List<String> deviceIds;
    private List<String> sceneIds;
    private List<String> roomIds;

    /**
     * With no extras, every field stays null or zero, and a pageType of 0 matches neither page
     * type. The three id lists are read as Serializable and cast without a check.
     */
    @Override
    public void initData(Bundle extras) {
        super.initData(extras);
        if (null != extras) {
            pageType = extras.getInt("pageType");
            houseId = extras.getString("houseId");
            houseName = extras.getString("houseName");
            deviceIds = (List<String>) extras.getSerializable("deviceIds");
            sceneIds = (List<String>) extras.getSerializable("sceneIds");
            roomIds = (List<String>) extras.getSerializable("roomIds");
        }
    }

    /**
     * The view keeps the house name passed here, so initData must have run first for the name to
     * be shown.
     */
    @Override
    public BaseActivityView setView() {
        mView = new QrCodeView(houseName);
        return mView;
    }

    @Override
    public void loadData() {
        super.loadData();
        showWaitDialog();

        // Only the two known page types start a request; the wait dialog is closed later, in the
        // callbacks.
        if (pageType == PAGETYPE_XFER_HOUSE) {
            transferHouse();
        } else if (pageType == PAGETYPE_ADD_MEMBER){
            newMember();
        }
    }

    @Override
    public void saveQrCode(View view) {
        onSaveViewShot(view);
    }

    @Override
    public void onBackPress() {
        onBackPressed();
    }

    @Override
    public void onRightPress() {
        // Ignored until a response with code 200 has arrived. For a house transfer it opens the
        // save sheet; for a new member it returns RESULT_OK and closes.
        if(!requestSuccess){
            return;
        }
        switch (pageType){
            case QrCodeActivity.PAGETYPE_XFER_HOUSE:
                mView.showSaveDialog(getSupportFragmentManager());
                break;
            case QrCodeActivity.PAGETYPE_ADD_MEMBER:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void judgeInitView() {
        // Called by the view at the end of initView. The right button starts disabled, and only
        // the view's image-ready callback enables it, so it cannot be pressed before a QR image
        // exists.
        if (pageType == PAGETYPE_ADD_MEMBER) {
            mView.showTypeAddMember();
        }

        mView.showTopBarRightDisable();
    }

    @Override
    public void onBackPressed() {
        // The transfer page reports RESULT_OK on back once a code was generated. The member page
        // reports it only through the right button.
        if (requestSuccess && PAGETYPE_ADD_MEMBER != pageType) {
            setResult(RESULT_OK);
        }

        finish();
    }

    /**
     * 二维码生成状态
     */
    private boolean requestSuccess;

    /**
     * Failure clears the flag, shows the error and hides the dialog through mHandler. A response
     * of any code goes to processResult, which does its own posting.
     */
    private void transferHouse() {
        Api.getInstance()
                .requestTransferHouse(houseId, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        requestSuccess = false;
                        ExceptionToast.toastNetworkException(getBaseContext(), e);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitDialog();
                            }
                        });
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        processResult(ioTResponse);
                    }
                });
    }

    private void newMember() {
        // Missing lists are sent as empty lists rather than null.
        if (null == roomIds) {
            roomIds = new ArrayList<>(0);
        }
        if (null == deviceIds) {
            deviceIds = new ArrayList<>(0);
        }
        if (null == sceneIds) {
            sceneIds = new ArrayList<>(0);
        }
        Api.getInstance()
                .requestNewMember(houseId, roomIds, deviceIds, sceneIds,
                        new IoTCallback() {
                            @Override
                            public void onFailure(IoTRequest ioTRequest, Exception e) {
                                requestSuccess = false;
                                ExceptionToast.toastNetworkException(getBaseContext(), e);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideWaitDialog();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                                processResult(ioTResponse);
                            }
                        });
    }

    /**
     * 处理Response返回的数据
     */
    private void processResult(final IoTResponse ioTResponse) {
        // Posted through mHandler because the view is updated here. Only code 200 counts as
        // success: the data is parsed into QrcodeBean with fastjson, and processQrData rewrites
        // the room list before showDevices, so the view gets the condensed list. A null content
        // passes null, which the adapter turns into an empty list. Any other code clears the flag
        // and shows the response's localized message.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideWaitDialog();
                if (ioTResponse.getCode() == 200) {
                    requestSuccess = true;
                    QrcodeBean qrcode = JSON.parseObject(ioTResponse.getData().toString(), QrcodeBean.class);
                    QrcodeBean.ContentBean content = qrcode.getContent();
                    processQrData(content);
                    mView.showDevices(content == null ? null : content.getRoomInfo());
                    mView.showQrCode(qrcode.getQrCode());
                } else {
                    requestSuccess = false;
                    LinkToast.makeText(getBaseContext(), ioTResponse.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 对房间列表数据，进行截断操作。
     * 1.当数据大于6个，就只显示5个。
     * 2.场景数目添加入集合。
     */
    private void processQrData(QrcodeBean.ContentBean contentBean) {

        // Rewrites the room list in place for display. Example with 8 rooms and 2 scenes: rooms 0
        // to 4 get a device-count description, and rooms 5 to 7 are removed. They are replaced by
        // one summary row naming 3 hidden rooms and their summed devices, then a scene row is
        // appended, giving 7 rows. With exactly 6 rooms, all six are kept.
        if (contentBean == null) {
            return;
        }
        String devCount = getString(R.string.reg_count_device2);
        String sceneCount = getString(R.string.reg_count);
        List<QrcodeBean.ContentBean.RoomInfoBean> roomInfos = contentBean.getRoomInfo();
        if (null == roomInfos) {
            // Stored back, so the scene row added later reaches the view.
            roomInfos = new ArrayList<>(1);
            contentBean.setRoomInfo(roomInfos);
        }
        int listLen = roomInfos.size();
        int sceneItem = contentBean.getSceneCount();
        // With no rooms and no scenes, no rows are added at all.
        if (sceneItem == 0 && listLen == 0) {
            return;
        }
        // Up to 6 rooms are all described. With more than 6, only the first 5 are kept, so the
        // summary row takes the sixth slot.
        listLen = listLen > 6 ? 5 : listLen;
        for (int i = 0; i < listLen; i++) {
            QrcodeBean.ContentBean.RoomInfoBean item = roomInfos.get(i);
            item.setDescription(String.format(devCount, item.getDeviceCount()));
        }
        if (roomInfos.size() > 6) {
            int leftRoomCount = roomInfos.size() - 5;
            int deviceCount = 0;
            // Walks backwards so that removing index i does not shift the indices still to be
            // visited.
            for (int i = roomInfos.size() - 1; i >= 5; i--) {
                QrcodeBean.ContentBean.RoomInfoBean remove = roomInfos.get(i);
                deviceCount += remove.getDeviceCount();
                roomInfos.remove(i);
            }
            QrcodeBean.ContentBean.RoomInfoBean layoutBean = new QrcodeBean.ContentBean.RoomInfoBean();
            layoutBean.setDescription(String.format(devCount, deviceCount));
            layoutBean.setRoomName(String.format(getString(R.string.reg_hide_room_count), leftRoomCount));
            roomInfos.add(layoutBean);
        }
        int scene = contentBean.getSceneCount();
        // The scene row is added after any summary row, so it always ends the list.
        if (scene == 0) {
            return;
        }
        QrcodeBean.ContentBean.RoomInfoBean layoutBean = new QrcodeBean.ContentBean.RoomInfoBean();
        layoutBean.setRoomName(getString(R.string.house_scene));
        layoutBean.setDescription(String.format(sceneCount, contentBean.getSceneCount()));
        roomInfos.add(layoutBean);
    }

    /**
     * 生成文件名
     */
    private String generateFileName() {
        // Ten digits of month, day, hour, minute and second, in the default locale, follow a fixed
        // prefix and precede the .jpg suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        String date = sdf.format(new Date(System.currentTimeMillis()));
        return "转让家_" + date + ".jpg";
    }

    /**
     * 获取指定View的图片
     */
    public Bitmap createViewBitmap(View view) {
        // The bitmap takes the view's current width and height, so the view must already be laid
        // out; draw renders the view and its children onto it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存指定Viewshot
     */
    private void onSaveViewShot(View v) {
        // The save runs only when external storage is mounted. The JPEG is written at quality 70,
        // and the stream is closed in a finally block even if compress throws. A false result from
        // compress stops before the media store is touched. Any exception in the block ends in the
        // permission toast.
        Bitmap bitmap = createViewBitmap(v);
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                final String fileName = generateFileName();
                final File file = new File(dir, fileName);
                FileOutputStream fos = new FileOutputStream(file);
                boolean isCompress;
                try {
                    isCompress = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                if (!isCompress) {
                    LinkToast
                            .makeText(getBaseContext(), "图片压缩失败", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                //保存图片到本地系统相册
                MediaStore.Images.Media.insertImage(getBaseContext().getContentResolver(),
                        file.getAbsolutePath(), fileName, null);
                //系统智能图库扫描刷新本地目录
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // Besides the media store insert above, the file is announced by a scan broadcast
                // here. It is scanned again through a MediaScannerConnection below, whose
                // completion shows the result toast.
                Uri uri = Uri.fromFile(file);
                mediaScanIntent.setData(uri);
                getBaseContext().sendBroadcast(mediaScanIntent);

                // A one-element array lets the anonymous client reach the connection that is
                // created in the same statement.
                final MediaScannerConnection[] connection = new MediaScannerConnection[1];
                connection[0] = new MediaScannerConnection(getBaseContext(),
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                                // The scan can only start once the connection is up; this
                                // connection is set before connect, so it is not null here.
                                connection[0].scanFile(file.getAbsolutePath(), "image/*");
                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                // Disconnects once the single scan is done. The toast text adds
                                // the content Uri when the scanner returned one, and it is posted
                                // to the main thread because this callback can arrive on another
                                // thread.
                                connection[0].disconnect();
                                String result = "图片已保存到系统相册";
                                if (uri != null) {
                                    result += ("："+uri.toString());
                                }
                                final String showText = result;

                                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LinkToast.makeText(getBaseContext(), showText, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                // connect does not block; the scan starts only in onMediaScannerConnected.
                connection[0].connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LinkToast
                    .makeText(getBaseContext(), "保存失败,请确保本应用拥有SD卡读写权限", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
