/*
 * Binds scenes to rows that show an icon, a title, a description and a checkbox image reflecting
 * each scene's enable flag. Every holder comes from the same layout, and binding only reads the
 * scene. Toggling the flag is left to the caller, who then rebinds the row.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.newmember.fragment.scene;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.rvadapter.BaseRvAdapter;
import com.aliyun.iot.homelink.demo.page.my.data.SceneList;
import com.aliyun.iot.homelink.demo.page.my.utils.ImageLoader;
import com.bumptech.glide.RequestManager;

public class SceneAdapter extends BaseRvAdapter<SceneList.Scene> {

    RequestManager imgLoader;
    /**
     * Single instances shared by all rows, which lets binding compare a row's current image by
     * reference.
     */
    Drawable dChecked, dUncheck;

    public SceneAdapter(Context context, RequestManager imgLoader) {
        super(context);
        this.imgLoader = imgLoader;

        dChecked = mContext.getResources().getDrawable(R.drawable.ic_checked);
        dUncheck = mContext.getResources().getDrawable(R.drawable.ic_unchecked);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        return new SceneHolder(mInflater.inflate(R.layout.item_house_scene, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, SceneList.Scene item, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof SceneHolder) {
            SceneHolder h = (SceneHolder) holder;
            ImageLoader.loadImage(imgLoader, h.ivLogo, item.getIcon(), R.drawable.default_scene);
            h.tvTitle.setText(item.getName());
            h.tvIntro.setText(item.getDescription());

            // Comparing against the shared drawables skips setImageDrawable when the row already
            // shows the right image. A recycled row that shows the other image, or none, is
            // updated.
            Drawable d = h.ivCheck.getDrawable();
            if (item.isEnable() && d != dChecked) {
                h.ivCheck.setImageDrawable(dChecked);
            } else if (!item.isEnable() && d != dUncheck) {
                h.ivCheck.setImageDrawable(dUncheck);
            }
            // else 状态不变化
        }
    }

    public static class SceneHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo, ivCheck;
        TextView tvTitle, tvIntro;

        SceneHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_checkbox);
        }
    }
}
