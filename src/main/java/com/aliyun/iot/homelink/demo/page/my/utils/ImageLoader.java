/*
 * Static helpers that show an image url in an ImageView through Glide, falling back to a drawable
 * resource. The shorter overloads forward to the five-argument one.
 */
package com.aliyun.iot.homelink.demo.page.my.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    private ImageLoader() {
    }

    //直接加载url
    public static void loadImage(RequestManager requestManager, ImageView view, String imageUrl) {
        // Passes 0 as the icon id.
        loadImage(requestManager, view, imageUrl, 0);
    }

    //在url为空/网络加载时,显示默认图
    public static void loadImage(RequestManager requestManager, ImageView view, String imageUrl, int defaultIconId) {
        loadImage(requestManager, view, imageUrl, defaultIconId, defaultIconId);
    }

    /**
     * @param emptyIconId    url为空时及加载网络数据时显示的图标
     * @param defaultIconId  未使用
     */
    public static void loadImage(RequestManager requestManager, ImageView view, String imageUrl, int emptyIconId, int defaultIconId) {
        // A null or empty url sets the icon at once without starting a Glide request.
        if (TextUtils.isEmpty(imageUrl)) {
            view.setImageResource(emptyIconId);
        } else {
            // The placeholder shows while the url loads, and DiskCacheStrategy.ALL caches both the
            // source and the transformed image.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(emptyIconId);
            requestManager
                    .load(imageUrl)
                    .apply(options)
                    .into(view);
        }
    }
}
