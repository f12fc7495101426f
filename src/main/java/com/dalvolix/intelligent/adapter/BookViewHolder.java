/*
 * RecyclerView holder that looks up a row's name text, background layout, image, loading animation
 * and round progress view once, at construction. An adapter can then bind the row without repeated
 * findViewById calls.
 */
package com.dalvolix.intelligent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dinus.com.loadingdrawable.LoadingView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.view.SimpleRoundProgress;

public class BookViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fields are package-private so adapters in this package can set them directly.
     */
    ImageView imageView;
    TextView textview;
    LoadingView loadingView;
    SimpleRoundProgress cv_scene;
    RelativeLayout relativeLayout;

    public BookViewHolder(View itemView) {
        super(itemView);
        textview = (TextView) itemView.findViewById(R.id.tv_scene_name);
        relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_scene_bg);
        imageView = (ImageView) itemView.findViewById(R.id.iv_scene);
        loadingView = (LoadingView) itemView.findViewById(R.id.gear_view);
        cv_scene = (SimpleRoundProgress) itemView.findViewById(R.id.cv_scene);

    }
}
