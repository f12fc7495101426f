/*
 * Binds each device into a grid cell, showing its nickname or, failing that, its product name, and
 * loading its category image with Glide.
 */
package com.aliyun.iot.homelink.demo.page.share.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.aliyun.iot.homelink.demo.page.R;
import com.aliyun.iot.homelink.demo.page.share.data.DeviceResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * adapter of device share
 */
public class DeviceShareAdapter extends BaseQuickAdapter<DeviceResponse.Device, BaseViewHolder> {
    /**
     * One Glide request template is built from the context and reused for every cell; a failed
     * load or a null image URL shows the device placeholder, scaled with centerInside.
     */
    private final RequestBuilder<Drawable> builder;

    DeviceShareAdapter(@Nullable List<DeviceResponse.Device> data, Context context) {
        super(R.layout.list_item_device, data);
        builder = Glide.with(context)
                .asDrawable()
                .apply(new RequestOptions().error(R.drawable.device_placeholder)
                                           .fallback(R.drawable.device_placeholder)
                                           .centerInside());
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceResponse.Device data) {
        // The nickname wins whenever it is non-null, so an empty nickname still replaces the
        // product name.
        if (data.nickName != null) {
            helper.setText(R.id.name, data.nickName);
        } else {
            helper.setText(R.id.name, data.productName);
        }

        ImageView imageView = helper.getView(R.id.icon);
        builder.load(data.categoryImage).into(imageView);
    }
}
