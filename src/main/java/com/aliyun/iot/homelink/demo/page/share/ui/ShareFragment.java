/*
 * Renders the share page: a non-scrolling two-column list of either room rows or device tiles
 * under a house header, a QR code image, and a save button that snapshots the page into the photo
 * gallery. The presenter drives it: onViewCreated calls presenter.start(), and results come back
 * through initRooms, initDevices, createQRImage or the failure callbacks. Save stays disabled
 * until Glide reports the QR bitmap ready. Saving draws the screenShot view into a bitmap, writes
 * it as a JPEG to external storage, and registers the file with the media store and scanner.
 */
package com.aliyun.iot.homelink.demo.page.share.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.homelink.demo.page.R;
import com.aliyun.iot.homelink.demo.page.share.bottomsheet.BottomPopUpDialog;
import com.aliyun.iot.homelink.demo.page.share.data.DeviceResponse;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShareFragment extends Fragment implements ShareViewContract.View {

    private RecyclerView recyclerView;
    private ImageView codeView;
    private ShareViewContract.Presenter presenter;
    /**
     * Root of the region that is drawn into the saved image.
     */
    private View screenShot;
    private TextView saveButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        codeView = view.findViewById(R.id.qrcode);
        screenShot = view.findViewById(R.id.screenShot);
        TextView titleView = view.findViewById(R.id.title);

        // The title and the header hint both depend on the share type, compared against the same
        // ROOM_SHARE string the activity passes in.
        if ("ROOM_SHARE".equals(presenter.bizType())) {
            titleView.setText(R.string.label_share_room);
        } else {
            titleView.setText(R.string.label_share_house);
        }

        //返回按钮
        View backView = view.findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        //保存按钮、默认不能点击
        saveButton = view.findViewById(R.id.save);
        // Enabled only once Glide reports the QR image ready in loadQRCode, so a saved image
        // always contains the code.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save
                showBottomSheet();
            }
        });
        setupRecyclerView();
        // Starts loading; results come back through the View callbacks below, which may replace an
        // adapter set earlier.
        presenter.start(); //加载数据
    }

    /**
     * 保存图片弹出底部pop框
     */
    void showBottomSheet() {
        // Shows the save choices from bottom_sheet_array, with item 0 styled as a title; the
        // dialog closes after any click.
        new BottomPopUpDialog.Builder()
                .setDialogData(getResources().getStringArray(R.array.bottom_sheet_array))
                .setCallBackDismiss(true)//是否在触发监听后消失
                .setItemTextColor(0, R.color.color_title) //第一个Item为标题文本
                .setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
                    @Override
                    public void onDialogClick(String itemText) {

                        // Any item whose text is not the cancel string triggers the save.
                        if(!getString(R.string.cancel).equals(itemText)) {
                            onSaveScreenShot();
                        }
                    }
                })
                .show(getChildFragmentManager(), BottomPopUpDialog.class.getSimpleName());
    }

    private void setupRecyclerView() {
        // Two columns with scrolling turned off in both directions, so the list does not scroll on
        // its own inside the page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Builds a fresh house header on each call because each adapter needs its own header view; for
     * room shares the hint is made invisible but still takes up space.
     */
    @SuppressLint("SetTextI18n")
    private View getHeaderView() {
        View header = View.inflate(getContext(), R.layout.list_header, null);
        if ("ROOM_SHARE".equals(presenter.bizType())) {
            header.findViewById(R.id.hint).setVisibility(View.INVISIBLE);
        } else {
            header.findViewById(R.id.hint).setVisibility(View.VISIBLE);
        }
        TextView textView = header.findViewById(R.id.name);
        textView.setText(presenter.houseName());
        return header;
    }

    /**
     * 房间分享
     * @param rooms
     */
    @Override
    public void initRooms(List<String[]> rooms) {
        // Each call builds a new adapter; swapAdapter replaces an existing one and, with true,
        // clears recycled views that held the old adapter's layouts.
        HouseShareAdapter shareAdapter = new HouseShareAdapter(rooms);
        //设置头数据
        shareAdapter.addHeaderView(getHeaderView());
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(shareAdapter);
        } else {
            recyclerView.swapAdapter(shareAdapter, true);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void initDevices(List<DeviceResponse.Device> devices, int total) {
        List<DeviceResponse.Device> deviceList = devices;
        //超过MAX_VISIBLE_COUNT个设备只显示MAX_VISIBLE_COUNT个
        if (deviceList != null && deviceList.size() > DeviceResponse.MAX_VISIBLE_COUNT) {
            // subList is a view of the first ten entries, not a copy; a null list passes through
            // to the adapter unchanged.
            deviceList = deviceList.subList(0, DeviceResponse.MAX_VISIBLE_COUNT);
        }
        DeviceShareAdapter shareAdapter = new DeviceShareAdapter(deviceList, getContext());
        //增加头部
        shareAdapter.addHeaderView(getHeaderView());
        // The footer counts devices beyond the limit from total, not from the list size; with
        // total 13 it reads 等3台设备.
        if (DeviceResponse.MAX_VISIBLE_COUNT < total) {
            View footer = View.inflate(getContext(), R.layout.device_list_footer, null);
            TextView textView = footer.findViewById(R.id.count);
            textView.setText(String.format("等%d台设备", total - DeviceResponse.MAX_VISIBLE_COUNT));
            shareAdapter.addFooterView(footer);
        }
        //添加设备
        View deviceHeader = View.inflate(getContext(), R.layout.device_list_header, null);
        TextView textView = deviceHeader.findViewById(R.id.room);
        textView.setText(presenter.roomName());
        // Added after the house header, so the room header appears second, directly above the
        // device tiles.
        shareAdapter.addHeaderView(deviceHeader);
        shareAdapter.setHeaderFooterEmpty(false, false);
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(shareAdapter);
        } else {
            recyclerView.swapAdapter(shareAdapter, true);
        }
    }

    @Override
    public void createQRImage(String url) {
        // The bitmap matches the view's current size, so the view must already be laid out; any
        // encoding or bitmap failure is caught and only printed.
        int width = codeView.getWidth();
        int height = codeView.getHeight();

        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            //配置参数
            Map<EncodeHintType, Object> hints = new LinkedHashMap<>();
            // UTF-8 for the content, the highest error correction level H, and a quiet zone of one
            // module instead of ZXing's default, which leaves more of the image to the code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 设置空白边距的宽度
            hints.put(EncodeHintType.MARGIN, 1); //default is 4
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major ARGB buffer: pixel (x, y) lives at y * width + x, so with width 200 the
            // point (3, 2) is index 403.
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;  //-16777216
                    } else {   //白色
                        pixels[y * width + x] = 0xffffffff;  //-1
                    }
                }
            }
            // 生成二维码图片的格式
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            //加载二维码
            loadQRCode(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDataFailed(Exception exception) {
        // A null exception shows nothing; otherwise its message is toasted.
        if(exception !=null ){
            LinkToast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initDevicesFailed(Exception exception) {
        if(exception !=null ){
            LinkToast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //加载二维码图片
    private void loadQRCode(Bitmap bitmap) {
        // Loading through Glide gives the ready callback that enables saving; both callbacks
        // return false so Glide still applies its default handling and sets the image.
        Glide.with(getContext())
                .asDrawable()
                .load(bitmap)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        if(e !=null ){
                            LinkToast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        saveButton.setEnabled(true);
                        return false;
                    }
                })
                .into(codeView);
    }

    /**
     * 保存分享屏幕信息
     */
    private void onSaveScreenShot() {
        Log.d("This", "onSaveScreenShot: ");
        if (screenShot == null) {
            LinkToast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled while the save runs; every path below re-enables it.
        saveButton.setEnabled(false);
        // Draws the screenShot view at its current size into a new bitmap, so the image matches
        // what is on screen.
        Bitmap screenShotBitmap = Bitmap.createBitmap(screenShot.getWidth(), screenShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenShotBitmap);
        screenShot.draw(canvas);
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdCardDir = Environment.getExternalStorageDirectory();
                String fileName = generateFileName();
                File file = new File(sdCardDir, fileName);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // JPEG at quality 70; a false result means nothing usable was written, so the save
                // stops and the button is re-enabled.
                boolean success;
                try {
                    success = screenShotBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                if (!success) {
                    LinkToast.makeText(getContext(), "图片压缩失败", Toast.LENGTH_SHORT).show();
                    saveButton.setEnabled(true);
                    return;
                }
                // 插入图库
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
                // 发送广播通知更新图库
                Intent intent
                        = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // Besides being inserted into the media store, the file is announced with a scan
                // broadcast and scanned again through MediaScannerConnection, whose completion
                // callback shows the toast.
                intent.setData(Uri.fromFile(file));
                getContext().sendBroadcast(intent);
                final MediaScannerConnection[] connection = new MediaScannerConnection[1];
                connection[0] = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                        // Scanning can start only once the connection is up, so it is requested
                        // from this callback.
                        connection[0].scanFile(file.getAbsolutePath(), "image/*");
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        connection[0].disconnect();
                        final String toast;
                        if (uri != null) {
                            toast = "图片已保存到系统相册：" + uri.toString();
                        } else {
                            toast = "图片已保存到系统相册";
                        }
                        // Posted to the main thread handler so the toast is shown from the UI
                        // thread, whatever thread delivers this callback.
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                LinkToast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                connection[0].connect();
            } else {
                // With no mounted external storage no file is written and only a toast is shown.
                LinkToast.makeText(getContext(), "未发现SD卡", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            LinkToast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
        }
        saveButton.setEnabled(true);
    }

    /**
     * Names the file from month, day, hour, minute and second with no year, so two saves within
     * the same second get the same name.
     */
    private String generateFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        return simpleDateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
    }

    @Override
    public void setPresenter(ShareViewContract.Presenter presenter) {
        // Must be called before the view is created, because onViewCreated reads presenter
        // immediately.
        this.presenter = presenter;
    }
}
