/*
 * Binds owned scenes to a single row layout, showing each scene's name, description, icon and a
 * checkbox image for its checked flag. The check and uncheck drawables are loaded once in the
 * constructor, so binding can compare them by reference.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.memberpermission.fragment.scene;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.rvadapter.BaseRvAdapter;
import com.aliyun.iot.homelink.demo.page.my.data.SceneOwnList;
import com.aliyun.iot.homelink.demo.page.my.utils.ImageLoader;
import com.bumptech.glide.RequestManager;

/**
 * Every item uses the same SceneHolder, since onCreateDefaultViewHolder ignores viewType.
 */
public class SceneAdapter extends BaseRvAdapter<SceneOwnList.SceneOwn> {
    RequestManager imgLoader;
    public SceneAdapter(Context ctx, RequestManager imgLoader) {
        super(ctx);
        this.imgLoader = imgLoader;
        dChecked = mContext.getResources().getDrawable(R.drawable.ic_checked);
        dUncheck = mContext.getResources().getDrawable(R.drawable.ic_unchecked);
    }

    Drawable dChecked;
    Drawable dUncheck;

    public static class SceneHolder extends RecyclerView.ViewHolder {
        SceneHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvIntro = itemView.findViewById(R.id.tv_intro);
            ivCheck = itemView.findViewById(R.id.iv_checkbox);
        }
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvIntro;
        ImageView ivCheck;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new SceneHolder(mInflater.inflate(R.layout.item_house_scene,parent,false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, SceneOwnList.SceneOwn item, int position) {
        // Guards the cast, so holders of any other class are left unbound.
        if (holder instanceof SceneHolder){
            SceneHolder sh = (SceneHolder) holder;
            sh.tvTitle.setText(item.getName());
            sh.tvIntro.setText(item.getDescription());
            ImageLoader.loadImage(imgLoader,sh.ivLogo,item.getIcon(),R.drawable.default_scene);
            // Compares by object identity against the two cached drawables and replaces the image
            // only when it differs. Rebinding a row whose state has not changed therefore leaves
            // its image alone. A freshly inflated row's drawable differs from both cached
            // instances, so its first bind sets one.
            Drawable currentDrawable = sh.ivCheck.getDrawable();
            if (item.isChecked() && currentDrawable!=dChecked){
                sh.ivCheck.setImageDrawable(dChecked);
            }else if (!item.isChecked() && currentDrawable!=dUncheck){
                sh.ivCheck.setImageDrawable(dUncheck);
            }
        }
    }


}
