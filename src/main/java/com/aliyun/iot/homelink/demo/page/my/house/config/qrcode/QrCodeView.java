/*
 * Finds the QR screen's widgets and turns presenter calls into UI: a room grid backed by
 * InfoAdapter, a QR image drawn locally from the code string with ZXing, and a bottom sheet for
 * saving. Top-bar clicks are forwarded to the presenter. The presenter must be set before
 * initView, which ends by asking it to configure the page type. The right button stays disabled
 * until Glide reports the QR image ready.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.qrcode;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.data.QrcodeBean;
import com.aliyun.iot.homelink.demo.page.my.widget.NGridView;
import com.aliyun.iot.homelink.demo.page.my.widget.bottomsheet.BottomPopUpDialog;
import com.aliyun.iot.homelink.si.component.TopBar;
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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QrCodeView implements QrCodeContract.View, TopBar.OnRightClickListener, TopBar.OnLeftClickListener {
    /**
     * Set in initView; view lookups, resources and Glide all go through it, so those calls need
     * initView to have run.
     */
    BaseActivity baseActivity;

    QrCodeContract.Presenter mPresenter;
    private String houseNameStr;

    public QrCodeView(String houseNameStr) {
        this.houseNameStr = houseNameStr;

    }


    @Override
    public void setPresenter(BasePresenter presenter) {
        this.mPresenter = (QrCodeContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    TopBar topbar;
    private TextView tvHouseName;
    private NGridView gv;
    private LinearLayout llContent;
    private ImageView ivQrcode;
    private InfoAdapter mAdapter;

    @Override
    public void initView(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        topbar = (TopBar) baseActivity.findViewById(R.id.topbar);
        tvHouseName = (TextView) baseActivity.findViewById(R.id.tv_house_name);
        gv = (NGridView) baseActivity.findViewById(R.id.gv_house_info);
        llContent = (LinearLayout) baseActivity.findViewById(R.id.ll_content);
        ivQrcode = (ImageView) baseActivity.findViewById(R.id.iv_qrcode);

        tvHouseName.setText(houseNameStr);

        mAdapter = new InfoAdapter(baseActivity);
        // A transparent selector, so tapping a grid cell shows no highlight.
        gv.setSelector(new ColorDrawable(0));
        gv.setAdapter(mAdapter);
        // Kept last because the presenter's setup uses topbar and the hint view found above.
        mPresenter.judgeInitView();
    }

    @Override
    public void bindEvent() {
        topbar.setOnRightClickListener(this);
        topbar.setOnLeftClickListener(this);
    }

    @Override
    public void showDevices(List<QrcodeBean.ContentBean.RoomInfoBean> datas) {
        mAdapter.setDatas(datas);
    }

    @Override
    public void showQrCode(String qrcode) {
        createQRImage(qrcode);
    }

    @Override
    public void showSaveDialog(FragmentManager fragmentManager) {
        showBottomSheet(fragmentManager);
    }

    @Override
    public void showTypeAddMember() {
        // Reveals the member hint and restyles the top bar for the member flow.
        baseActivity.findViewById(R.id.tv_hint_new_member).setVisibility(android.view.View.VISIBLE);
        topbar.setStyle(R.style.topbar_qrcode_new_member);
    }

    @Override
    public void showTypeXferHouse() {
    }

    @Override
    public void showTopBarRightEnable() {
        // topbar is null before initView, so the call does nothing then.
        if (topbar != null) {
            topbar.setRightTextViewEnabled(true);
        }
    }

    @Override
    public void showTopBarRightDisable() {
        if (topbar != null) {
            topbar.setRightTextViewEnabled(false);
        }
    }

    @Override
    public void onRightClick() {
        mPresenter.onRightPress();
    }

    @Override
    public void onLeftClick() {
        mPresenter.onBackPress();
    }

    /**
     * 显示Bootomsheet
     */
    private void showBottomSheet(FragmentManager fragmentManager) {
        // Every item click saves llContent, the whole content layout rather than the QR image
        // alone, because the clicked text is ignored.
        new BottomPopUpDialog
                .Builder()
                .setDialogData(baseActivity.getResources().getStringArray(R.array.array_save_qrcode))
                .setCallBackDismiss(true)
                .setItemTextColor(0, R.color.text_gray)
                .setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
                    @Override
                    public void onDialogClick(String text) {
                        mPresenter.saveQrCode(llContent);
                    }

                    @Override
                    public void onCancleClick() {

                    }
                })
                .show(fragmentManager, BottomPopUpDialog.class.getSimpleName());
    }

    /**
     * 生成二维码
     */
    private void createQRImage(String qrCode) {
        // Skipped before initView, when the image view has not yet been found.
        if(ivQrcode == null){
            return;
        }
        // The code is rendered at the image view's current pixel size, so the view needs to be
        // laid out first.
        int w = ivQrcode.getWidth(), h = ivQrcode.getHeight();
        try {
            //内容为空时不生成
            if (TextUtils.isEmpty(qrCode)) {
                return;
            }
            Map<EncodeHintType, Object> hints = new LinkedHashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Highest error correction level, which recovers about 30% of damaged codewords, with
            // a quiet zone one module wide.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(qrCode, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            //下面这里按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            loadQRCode(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 使用Glide加载生成的二维码Bitmap,根据加载成功失败判断是否可以点击RightTextView
     */
    private void loadQRCode(Bitmap bitmap) {
        // Both listener methods return false, so Glide still handles the target as usual. Success
        // enables the right top-bar button; failure shows the error message when one is given.
        Glide
                .with(baseActivity)
                .asDrawable()
                .load(bitmap)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (e != null) {
                            LinkToast
                                    .makeText(baseActivity, e.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        showTopBarRightEnable();
                        return false;
                    }
                })
                .into(ivQrcode);
    }
}
