/*
 * Runs a camera-based code-scanning session on an Android screen and can also decode a picture
 * from a file. Construction resolves the root view group and creates the beep, ambient-light and
 * camera helpers. wakeup locks portrait orientation and then either opens the camera at once or
 * registers a surface callback that opens it once the preview surface exists. Camera and album
 * results come back through handleDecode and handleDecodeFromPic, which notify the listener. The
 * hasSurface flag is shared with MySurfaceHolderCallback, and callers pair wakeup with dormant and
 * finish with releaseSelf.
 */
package com.aliyun.iot.aep.sdk.scan.manager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.scan.R;
import com.aliyun.iot.aep.sdk.scan.manager.camera.CameraManager;
import com.aliyun.iot.aep.sdk.scan.scansurface.AScanView;
import com.aliyun.iot.aep.sdk.scan.utils.ImageUtils;
import com.aliyun.iot.aep.sdk.scan.utils.MoUtils;
import com.aliyun.iot.aep.sdk.scan.utils.MoZXingLog;

import java.io.File;
import java.io.IOException;

/**
 * 扫描处理类
 */
public class MZXingManager {
    private static final String TAG = MZXingManager.class.getSimpleName();

    /**
     * 相机 surface
     **/
    private SurfaceHolder mSurfaceViewHolder;

    /**
     * 扫码框的view
     **/
    private AScanView mViewFinderView;

    /**
     * 上下文
     **/
    private Context context;
    /**
     * Used to request orientation and to post thumbnails to the UI thread. releaseSelf sets it to
     * null, and a running thumbnail thread then shows nothing.
     */
    private Activity activity;

    /**
     * 控制震动和声音开关
     **/
    private BeepManager mBeepManager;
    /**
     * 处理相机环境明暗的类
     **/
    private AmbientLightManager mAmbientLightManager;

    /**
     * 相机处理类
     **/
    private CameraManager mCameraManager;
    /**
     * zxing扫码事件处理类
     **/
    private ActionDistributionHandler mHandler;

    private OnDecodeOverListener onDecodeOverListener;

    private MySurfaceHolderCallback mSurfaceHolderCallback;

    private ViewGroup mRootview;

    private View mView2ShowPicRoot;
    /**
     * Generation counter for album thumbnails. Each load and each removal increments it, so a
     * thumbnail whose captured number no longer matches is dropped. Example: decodefrompic removes
     * the overlay (0→1) and then loads (1→2, captured 2). If restartPreviewDecode runs before the
     * thumbnail is ready, the counter goes to 3 and the thumbnail is discarded.
     */
    private boolean mIsShowingPicFromAlbum = false;
    private int mAlbumPicRequest = 0;

    /**
     * @param activity
     * @param surfaceView
     */
    public MZXingManager(Activity activity, SurfaceView surfaceView) {
        this.mSurfaceViewHolder = surfaceView.getHolder();
        this.activity = activity;
        this.context = activity == null ? null : activity.getApplicationContext();

        if (mRootview == null) {
            // The root is the first child of the content frame, and the scan frame and the album
            // overlay are later added to it.
            mRootview = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        }
        startup();
    }

    public MZXingManager(Fragment fragment, SurfaceView surfaceView) {
        this.mSurfaceViewHolder = surfaceView.getHolder();
        activity = fragment.getActivity();
        context = activity == null ? null : activity.getApplicationContext();

        // If the fragment has no view yet, this is null, and setViewScanView and addUI4AlbumPic
        // fall back to the activity's content child.
        mRootview = (ViewGroup) fragment.getView();
        startup();
    }


    /**
     * 设置摄像头预览的 SurfaceViewHolder
     *
     * @param surfaceViewHolder
     */
    public void setSurfaceViewHolder(SurfaceHolder surfaceViewHolder) {
        // The holder set here is used by the next wakeup, which registers the surface callback on
        // whichever holder is current at that time.
        this.mSurfaceViewHolder = surfaceViewHolder;
    }

    /**
     * 设置扫码框，扫码框的位置影响识别率
     *
     * @param viewFinderView
     */
    public void setViewScanView(AScanView viewFinderView) {
        if (viewFinderView == null) {
            MoZXingLog.Loge(TAG, "viewFinderView == null！");
            return;
        }
        this.mViewFinderView = viewFinderView;

        // Fills the root and is added after the existing children, so it draws over the camera
        // preview.
        mViewFinderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (mRootview == null && activity != null) {
            mRootview = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        }

        mRootview.addView(mViewFinderView);
    }


    /**
     * 初始化声音、光线和相机的管理类
     */
    private void startup() {
        // A fresh manager treats the surface as absent, so the first wakeup waits for
        // surfaceCreated. The null checks keep existing helpers if startup runs again.
        hasSurface = false;
        if (mBeepManager == null)
            mBeepManager = new BeepManager(activity);
        if (mAmbientLightManager == null)
            mAmbientLightManager = new AmbientLightManager(context);

        if (mCameraManager == null)
            mCameraManager = new CameraManager(context);
    }

    public void scanAreaVerticalPosition(float position) {
        if(mCameraManager != null) {
            mCameraManager.setScanViewVerticalPosition(position);
        }
    }

    /**
     * 此方法相当于activity -》onresume,一定要在setSurfaceViewHolder（surfaceViewHolder）之后使用
     */

    public void wakeup() {
        // Without a holder, wakeup does nothing at all, not even the orientation change.
        if (mSurfaceViewHolder == null)
            return;

        if (mViewFinderView != null)
            mViewFinderView.setCameraManager(mCameraManager);

        initScreenOrientation();
        mBeepManager.updatePrefs();
        mAmbientLightManager.start(mCameraManager);

        if (this.hasSurface) {
            // The surface still exists, so surfaceCreated() won't be called; init the camera here.
            initCamera(mSurfaceViewHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.

            if (mSurfaceHolderCallback != null) {
                // Drops the callback from an earlier wakeup, so only one callback stays registered
                // on the holder.
                mSurfaceViewHolder.removeCallback(mSurfaceHolderCallback);
            }

            mSurfaceHolderCallback = new MySurfaceHolderCallback();
            mSurfaceHolderCallback.setZxingManager(this);
            mSurfaceViewHolder.addCallback(mSurfaceHolderCallback);
        }

    }

    /**
     * 设置成和手机竖屏方向一致
     **/
    private void initScreenOrientation() {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Written by MySurfaceHolderCallback: it becomes true after surfaceCreated has run initCamera
     * and false on surfaceDestroyed. It decides whether wakeup opens the camera directly.
     */
    boolean hasSurface; //是否surface创建了

    /**
     * The first successful open creates the handler. Later opens, for example after dormant closed
     * the driver, reuse it: they restart the preview and post restart_preview with no delay. An
     * IOException from openDriver is printed and swallowed, which leaves the handler unchanged.
     */
    public void initCamera(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "initCamera");
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (mCameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            mCameraManager.openDriver(surfaceHolder);
            if (mHandler == null) {
                mHandler = new ActionDistributionHandler(this, null, null, null, mCameraManager);
            } else { //复用时重新开始预览和解码
                mCameraManager.startPreview();
                restartPreviewDecode(0);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }


    /**
     * 不使用相机，例如 activity -》onpause
     */
    public void dormant() {
        Log.d(TAG, "dormant");
        if (mAmbientLightManager != null)
            mAmbientLightManager.stop();
        if (mBeepManager != null)
            mBeepManager.close();

        if (mCameraManager != null)
            mCameraManager.closeDriver();

        // The callback is removed only while no surface exists, so a pending surfaceCreated cannot
        // reopen the camera after a pause. If the surface does exist, the callback stays so that
        // surfaceDestroyed can still clear hasSurface.
        if (this.mSurfaceViewHolder != null && !this.hasSurface) {
            this.mSurfaceViewHolder.removeCallback(mSurfaceHolderCallback);
        }
    }

    /**
     * 对象销毁时，手动调用，例如 activity -》onDestroy
     * 此时MZXingmanager对象基本不可用
     */
    public void releaseSelf() {
        dormant();

        // Clearing activity first means later album-picture loads skip the root lookup; a
        // thumbnail thread already running finds no activity and shows nothing.
        this.activity = null;

        if (mHandler != null) {
            // After this, getHandler returns null and decodefrompic only logs an error instead of
            // sending a message.
            mHandler.quitSynchronously();
            mHandler = null;
        }
        if (this.mSurfaceViewHolder != null) {
            if (mSurfaceHolderCallback != null) {
                this.mSurfaceViewHolder.removeCallback(mSurfaceHolderCallback);
            }
        }
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    public Handler getHandler() {
        return mHandler;
    }


    /**
     * 尝试从本地照片识别
     *
     * @param filePath
     */
    public void decodefrompic(String filePath) {
        // Clears any earlier overlay first, which also invalidates a thumbnail still loading.
        // Nothing is shown or decoded until the camera has been opened once and the handler
        // exists.
        removeView2ShowPic();
        if (mHandler != null) {
            addUI4AlbumPic(filePath);
            mHandler.obtainMessage(R.id.decode_pic, filePath).sendToTarget();//decode
        } else {
            Log.e(TAG, "mHandler==null");
        }
    }

    private void addUI4AlbumPic(String filePath) {
        if (mRootview == null && activity != null) {
            mRootview = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        }
        if (mView2ShowPicRoot == null) {
            // Inflated once and reused for later pictures.
            mView2ShowPicRoot = LayoutInflater.from(context).inflate(R.layout.view_showalbumpic, null);
        }
        // Hides the failure text left by a previous failed attempt.
        mView2ShowPicRoot.findViewById(R.id.textview_resultview_des).setVisibility(View.GONE);
        final int request = ++mAlbumPicRequest;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thumbnail is built off the UI thread and scaled to the screen size.
                Point screen = MoUtils.getScreenSize(context);
                final Bitmap thumbnail = ImageUtils.createThumbnail(new File(filePath), screen.x, screen.y, false);
                // Reads activity once into a local, so a releaseSelf running at the same moment
                // cannot null it between the check and the call.
                final Activity host = activity;
                if (host == null) {
                    return;
                }
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A removal or a newer load since this thread started makes this thumbnail
                        // stale.
                        if (request != mAlbumPicRequest) {
                            return;
                        }
                        mView2ShowPicRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        ImageView mImageview = mView2ShowPicRoot.findViewById(R.id.imageview_resultview_view);
                        mImageview.setImageBitmap(thumbnail);
                        mImageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        mRootview.addView(mView2ShowPicRoot);
                        mIsShowingPicFromAlbum = true;
                    }
                });

            }
        }).start();
    }

    /**
     * 本地照片的识别结果
     *
     * @param result
     */
    public void handleDecodeFromPic(String result) {

        // With no listener, nothing happens and an album overlay stays on screen.
        if (onDecodeOverListener == null) {
            return;
        }

        if (result == null) {
            onDecodeOverListener.onDecodeFailFromPic();
            // On failure the overlay stays and shows the failure text. It depends on the overlay
            // having been inflated by decodefrompic.
            TextView mTextviewDes = mView2ShowPicRoot.findViewById(R.id.textview_resultview_des);
            if (mTextviewDes != null)
                mTextviewDes.setVisibility(View.VISIBLE);
        } else {
            removeView2ShowPic();
            mBeepManager.playBeepSoundAndVibrate();
            onDecodeOverListener.onDecodeSucessFormPic(result);
        }
    }

    /**
     * 摄像头扫描结果，只处理非空结果
     *
     * @param result
     */
    public void handleDecode(String result) {
        // Null results are ignored, with no beep and no callback.
        if (onDecodeOverListener == null) {
            return;
        }
        if (result != null) {
            mBeepManager.playBeepSoundAndVibrate();
            onDecodeOverListener.onDecodeSucess(result);
            Log.d(TAG, result);
        }
    }

    /**
     * 在 delayMS 毫秒后重新开始预览解码
     */
    public void restartPreviewDecode(long delayMS) {
        removeView2ShowPic();
        if (mHandler != null) {
            // Does nothing if the handler does not exist yet or was released.
            mHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    public void setOnDecodeResultListener(OnDecodeOverListener l) {
        onDecodeOverListener = l;
    }

    /**
     * 移除显示的相册图片,PS：内部会处理状态
     */
    public void removeView2ShowPic() {
        // Incremented even when no overlay is shown, so that any thumbnail still loading is
        // discarded.
        mAlbumPicRequest++;
        if (mRootview != null && isShowingPicFromAlbum()) {
            mRootview.removeView(mView2ShowPicRoot);
            mIsShowingPicFromAlbum = false;
        }
    }

    public boolean isShowingPicFromAlbum() {
        return mIsShowingPicFromAlbum;
    }
}
