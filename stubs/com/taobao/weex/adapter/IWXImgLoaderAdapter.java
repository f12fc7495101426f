/*
 * Stand-in for Weex's image-loading adapter (the Weex engine is not rebuilt here): how the
 * engine asks the app to put an image from a URL into a view.
 */
package com.taobao.weex.adapter;

import android.widget.ImageView;

public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view);
}
