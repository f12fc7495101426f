/*
 * Holds the views of one scene row and fills them from a Scene. The constructor looks up the icon
 * and toggle circle, prepares a circle-cropping image loader and reads the two text colours once.
 * bind then sets the name, description and icon, and shows the row as active or greyed out. It
 * also registers the circle for child clicks, which the fragment's child-click listener handles.
 */
package com.aliyun.iot.homelink.demo.page.scene.list;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.aliyun.iot.homelink.demo.page.scene.R;
import com.aliyun.iot.homelink.demo.page.scene.entities.Scene;
import com.aliyun.iot.homelink.demo.page.scene.widgets.CircleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

class SceneItemViewHolder extends BaseViewHolder {

    /**
     * Status values compared against Scene.status; only ON counts as online.
     */
    public static final int ON = 1;
    public static final int OFF = 2;
    private final RequestBuilder<Drawable> builder;
    private final int textPrimary;
    private final int textSecondary;
    private final ImageView icon;
    private final CircleView circleView;

    public SceneItemViewHolder(View itemView) {
        super(itemView);
        this.icon = (ImageView) itemView.findViewById(R.id.icon);
        // One loader per holder, reused for every bind, so each icon is circle-cropped without
        // rebuilding options.
        this.builder = Glide.with(itemView.getContext())
                .applyDefaultRequestOptions(new RequestOptions().circleCrop())
                .asDrawable();
        this.circleView = (CircleView) itemView.findViewById(R.id.circleView);
        this.textPrimary = ContextCompat.getColor(itemView.getContext(), R.color.textColorPrimary);
        this.textSecondary = ContextCompat.getColor(itemView.getContext(), R.color.textColorSecondary);
    }

    public void bind(Scene item) {
        // A null item leaves the row's views as they were.
        if (item == null) {
            return;
        }

        setText(R.id.name, item.name);
        setText(R.id.description, item.description);

        builder.load(Integer.valueOf(item.getDrawableResId())).into(icon);

        // A row is shown active only when the scene is both enabled and online; any other
        // combination greys the name and disables the circle.
        if (item.enable && item.status == ON) {
            circleView.setEnable(true);
            setTextColor(R.id.name, textPrimary);
        } else {
            circleView.setEnable(false);
            setTextColor(R.id.name, textSecondary);
        }

        // Registering the circle routes its taps to the adapter's child-click listener instead of
        // the row click.
        addOnClickListener(R.id.circleView);
    }
}
