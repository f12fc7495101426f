/*
 * Runs one blocking attempt to add a camera by QR code. start() checks the app id and the stored
 * cloud credentials, then turns the QRCodeInfo into strings and hands them to whichever callback
 * the constructor received, either as raw strings or rendered as square bitmaps, along with a
 * controller that signals the scan. It then registers a camera message listener and waits up to
 * ten minutes for that scan signal. After the scan it waits up to two more minutes for an
 * add-camera message, which fills the shared AddCameraResult and wakes the waiter. The listener is
 * removed before returning, and a code still at -1 becomes 4099.
 */
package com.v2.clsdk.addcamera;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.privarex.qrscan.QRCodeUtils;
import com.v2.clhttpclient.CloudManager;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.smartlinkopt.model.QRCodeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddCameraByQrCodeTask {
    private static final String TAG = "ADDCAMERABYQRCODETASK";

    // 扫描二维码的最长时间(10分钟)
    private static final int SCAN_QRCODE_TIMEOUT = 10 * 60 * 1000;

    // 等待添加摄像头消息的最长时间(2分钟)
    private static final int WAIT_ADD_SUCCESS_TIMEOUT = 2 * 60 * 1000;

    /**
     * Each constructor sets only one of callback and bitmapsCallback and leaves the other null, so
     * start() notifies only the one that is present.
     */
    private IAddCameraByQrCodeCallback callback;
    private IAddCameraBitmapsCallback bitmapsCallback;
    private final QRCodeInfo qrCodeInfo;

    private int width;
    private int height;


    /**
     * The first monitor pairs with cameraScanedQrCode, which afterCameraScanQrCode sets. The
     * listener notifies the second monitor only after it has written mResult.
     */
    private final Object waitScanQrCodeLock = new Object();
    private final Object waitAddCameraMessageLock = new Object();
    /**
     * Written and waited on under waitScanQrCodeLock. After the wait it is read again to choose
     * between the add-message wait and an immediate 4099.
     */
    private boolean cameraScanedQrCode = false;

    /**
     * Shared between the thread running start() and the message listener. A code of -1 means no
     * outcome has arrived yet.
     */
    private AddCameraResult mResult;

    public AddCameraByQrCodeTask(QRCodeInfo qrcodeInfo, IAddCameraByQrCodeCallback callback) {
        this.qrCodeInfo = qrcodeInfo;

        this.callback = callback;
    }

    public AddCameraByQrCodeTask(QRCodeInfo qrcodeInfo, int width, int height, IAddCameraBitmapsCallback bitmapsCallback) {
        this.qrCodeInfo = qrcodeInfo;

        this.width = width;
        this.height = height;

        this.bitmapsCallback = bitmapsCallback;
    }

    private Bitmap createQRCode(String content, int width, int height) {
        // The image is always square, so a 300x200 request gives a 300x300 bitmap.
        int size = Math.max(width, height);
        return QRCodeUtils.createQRCode(content, size, true);
    }

    private OnCameraMessageListener mCameraMessageListener = new OnCameraMessageListener() {

        @Override
        public void onCameraOnline(String peerId, String ip, Object data) {

        }

        @Override
        public void onCameraOffline(String peerId, String ip) {

        }

        @Override
        public void onCameraMessage(MessageType type, Object data) {
            handleCameraMessage(type, data);
        }
    };

    /**
     * mResult is filled before notifying, so start() sees the outcome when it wakes. Message types
     * other than these two are ignored and wake nobody.
     */
    private void handleCameraMessage(OnCameraMessageListener.MessageType type, Object data) {
        if (type == OnCameraMessageListener.MessageType.AddNewCamera) {
            String deviceId = String.valueOf(data);
            // An empty id is dropped without a notify, so the add wait keeps running until it
            // times out or another message arrives.
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }

            CLLog.d(TAG, "onAddNewCamera deviceId: " + deviceId);

            if (mResult != null) {
                mResult.setCode(0);
                mResult.setDeviceId(deviceId);
            }

            synchronized (waitAddCameraMessageLock) {
                waitAddCameraMessageLock.notifyAll();
            }
        } else if (type == OnCameraMessageListener.MessageType.AddNewCameraError) {
            JSONObject jsonObject = (JSONObject) data;
            // The error code comes in as a string field. 1112 is reported as code 0, the same code
            // a successful AddNewCamera yields; 1113 and 1114 keep their codes and add the device
            // id.
            int errorCode = Integer.valueOf(jsonObject.optString("errorcode"));
            if (errorCode == 1112) {
                if (mResult != null) {
                    mResult.setCode(0);
                    mResult.setDeviceId(jsonObject.optString("deviceid"));
                }
            } else if (errorCode == 1114) {
                if (mResult != null) {
                    mResult.setCode(1114);
                    mResult.setDeviceId(jsonObject.optString("deviceid"));
                }
            } else if (errorCode == 1113) {
                if (mResult != null) {
                    mResult.setCode(1113);
                    mResult.setDeviceId(jsonObject.optString("deviceid"));
                    mResult.setAddByAnotherAccount(jsonObject.optString("oldmobile"));
                }
            } else {
                if (mResult != null) {
                    mResult.setCode(errorCode);
                }
            }

            synchronized (waitAddCameraMessageLock) {
                waitAddCameraMessageLock.notifyAll();
            }
        }
    }

    /**
     * The flag is set under the lock before notifying, so a signal that arrives before start()
     * reaches its wait is not lost.
     */
    public void afterCameraScanQrCode() {
        synchronized (waitScanQrCodeLock) {
            this.cameraScanedQrCode = true;
            waitScanQrCodeLock.notifyAll();
        }
    }

    /**
     * Each call to the controller handed out by start() ends in afterCameraScanQrCode.
     */
    public interface IAddCameraByQrCodeController {
        void onCameraScannedQrCode();
    }

    public interface IAddCameraByQrCodeCallback {
        void onGenerateBitmaps(IAddCameraByQrCodeController controller, String[] bitmaps);
    }

    /**
     * Blocks the calling thread for up to twelve minutes (ten for the scan plus two for the add
     * message). Running it on Android's main thread would freeze the UI that long.
     */
    public AddCameraResult start() {
        // A fresh result and a reset flag let the same task be started again. The early returns
        // below happen before any listener is registered.
        mResult = new AddCameraResult(-1, null);
        this.cameraScanedQrCode = false;

        String appId = CLSDK.getAppId();
        if (TextUtils.isEmpty(appId)) {
            mResult.setCode(4100);
            return mResult;
        }

        String account = CloudManager.getInstance().getAccount();
        String pass = CloudManager.getInstance().getPassword();
        String token = CloudManager.getInstance().getToken();
        // Credentials count as present when there is an account plus at least one of password or
        // token. Otherwise the task stops with 4102 before any QR code is shown.
        if (TextUtils.isEmpty(account) || (TextUtils.isEmpty(pass) && TextUtils.isEmpty(token))) {
            mResult.setCode(4102);
            return mResult;
        }

        // With the bitmap callback, n strings become n bitmaps in the same order.
        String[] bitmaps = qrCodeInfo.toStringArray();
        if (callback != null) {
            CLLog.d(TAG, "callback qrcode images");
            callback.onGenerateBitmaps(new IAddCameraByQrCodeController() {

                @Override
                public void onCameraScannedQrCode() {
                    CLLog.d(TAG, "onCameraScannedQrCode");

                    afterCameraScanQrCode();
                }
            }, bitmaps);
        }

        if (bitmapsCallback != null) {
            List<Bitmap> bmpList = new ArrayList<>();
            for (String bmp : bitmaps) {
                Bitmap resultBmp = createQRCode(bmp, width, height);
                bmpList.add(resultBmp);
            }

            Bitmap[] result = new Bitmap[bmpList.size()];
            bmpList.toArray(result);

            CLLog.d(TAG, "kk callback qrcode images");

            bitmapsCallback.showBitmaps(new IAddCameraByQrCodeController() {

                @Override
                public void onCameraScannedQrCode() {
                    CLLog.d(TAG, "kk onCameraScannedQrCode");

                    afterCameraScanQrCode();
                }
            }, result);
        }


        CLMessageManager.getInstance().addMessageListener(
                mCameraMessageListener);

        synchronized (waitScanQrCodeLock) {
            try {
                // The flag is reset before the QR codes are handed out, so a scan signalled before
                // this point is kept and the wait is skipped.
                CLLog.d(TAG, "wait qrcode scanned");
                if (!cameraScanedQrCode) {
                    waitScanQrCodeLock.wait(SCAN_QRCODE_TIMEOUT);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        // If no scan signal arrives within ten minutes, or the wait is interrupted before one, the
        // result is 4099 at once and the add wait is skipped.
        if (cameraScanedQrCode) {
            try {
                synchronized (waitAddCameraMessageLock) {
                    CLLog.d(TAG, "wait add camera message");
                    // A code already set by a message skips the wait. After a timeout the code is
                    // still -1, and the check below turns it into 4099.
                    if (mResult.getCode() == -1) {
                        waitAddCameraMessageLock.wait(WAIT_ADD_SUCCESS_TIMEOUT);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            if (mResult.getCode() == -1) {
                mResult.setCode(4099);
            }
        } else {
            mResult.setCode(4099);
        }

        CLMessageManager.getInstance().removeMessageListener(mCameraMessageListener);

        CLLog.d(TAG, "add camera result: " + mResult.getCode());
        return mResult;
    }
}
