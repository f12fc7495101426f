/*
 * Adapter for house members, built on BaseRvAdapter. Each member row shows a name, a role label
 * and optionally a right arrow. Header and footer rows wrap the views handed in through
 * setHeaderView and setFooterView. The role constructor decides once between layout type 3 with a
 * footer callback and arrows (role 1) and layout type 1 with only a header callback. HouseView
 * replaces the adapter instead of changing it when the viewer becomes manager.
 */
package com.aliyun.iot.homelink.demo.page.my.house;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.base.rvadapter.BaseRvAdapter;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class MemberAdapter extends BaseRvAdapter<HouseMemberList.HouseMember> implements BaseRvAdapter.OnLoadingHeaderCallBack,
        BaseRvAdapter.OnLoadingFooterCallBack  {
    RequestManager imageLoader;
    /**
     * Whether rows show the right arrow. It stays false unless a constructor sets it.
     */
    private boolean showArrow;

    /**
     * Registers both header and footer callbacks but leaves showArrow false and imageLoader null.
     */
    public MemberAdapter(Context context) {
        super(context, BOTH_HEADER_FOOTER);
        setOnLoadingFooterCallBack(this);
        setOnLoadingHeaderCallBack(this);
    }

    /**
     * Registers no header or footer callback, turns arrows on and leaves imageLoader null.
     */
    public MemberAdapter(Context context, int layoutType) {
        super(context, layoutType);
        showArrow = true;

    }

    public MemberAdapter(int role, Context context) {
        // Role 1 passes BOTH_HEADER_FOOTER and is the only role that registers the footer callback and
        // shows arrows. Every other role passes ONLY_HEADER.
        super(context, role == 1 ? BOTH_HEADER_FOOTER : ONLY_HEADER);
        setOnLoadingHeaderCallBack(this);
        if (role == 1){
            setOnLoadingFooterCallBack(this);
            showArrow = true;
        }else{
            showArrow = false;
        }


        // Reuses the activity's loader when one is available; otherwise it gets one from Glide for
        // this context.
        if (context instanceof BaseActivity) {
            imageLoader = ((BaseActivity) (context)).getImgLoader();
        } else {
            imageLoader = Glide.with(context);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(mInflater.inflate(R.layout.item_house_member, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, HouseMemberList.HouseMember item, final int position) {
        if (holder instanceof MemberHolder) {
            MemberHolder h = (MemberHolder) holder;
            h.tvNick.setText(item.memberName);
            // Role 1 gets the manager label; any other value gets the ordinary member label.
            h.tvRoll.setText(item.role == 1 ? "管理员" : "家庭用户");
            h.ivRight.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        // Returns a holder around the stored header view instead of inflating from parent, so
        // setHeaderView must be called before the list creates this holder.
        return new BaseRvAdapter.HeaderViewHolder(mHeaderView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterHolder(ViewGroup parent) {
        return new BaseRvAdapter.FooterViewHolder(mFooterView);
    }

    @Override
    public void onBindFooterHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public static class MemberHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView  tvNick;
        TextView  tvRoll;
        public ImageView ivRight;

        MemberHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvNick = (TextView) itemView.findViewById(R.id.tv_nick);
            tvRoll = (TextView) itemView.findViewById(R.id.tv_roll);
            ivRight = (ImageView) itemView.findViewById(R.id.iv_right);
        }
    }


}
