/*
 * Static helpers that load a URL into an ImageView through a Glide RequestManager. The shorter
 * overloads fill in defaults and delegate down to the five-argument form, which does the work.
 */
package com.aliyun.iot.ilop.page.ota;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(RequestManager manager, ImageView imageView, String url){
        // Resource id 0 ends up as both placeholder and error image.
        loadImage(manager, imageView, url, 0);
    }

    public static void loadImage(RequestManager manager, ImageView imageView, String url,int defaultId){
        loadImage(manager, imageView, url, defaultId,defaultId);
    }

    public static void loadImage(RequestManager manager, ImageView imageView, String url,int defaultId,int errorId){
        // A null or empty URL skips Glide and shows the default resource at once.
        if (TextUtils.isEmpty(url)){
            imageView.setImageResource(defaultId);
            return;
        }
        // The placeholder shows while loading and errorId shows on failure.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultId)
                .error(errorId);
        manager.load(url).apply(requestOptions).into(imageView);
    }
}
