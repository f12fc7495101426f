/*
 * Binds one category row: the name, the image, and a tap that opens the product list for that
 * category, carrying the group and room ids fixed at construction. Rows are recycled, so each bind
 * resets the click target and divider.
 */
package com.aliyun.iot.ilop.page.deviceadd.category.viewholder;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.ilop.component.deviceadd.module.Category;
import com.aliyun.iot.ilop.page.device.add.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CategoryViewHolder extends SettableViewHolder {
    private final String groupId;
    private final String roomId;
    private View action;
    private ImageView logo;
    private TextView title;
    private View divideLine;

    public CategoryViewHolder(View itemView, @NonNull final String groupId, @Nullable final String roomId) {
        super(itemView);
        this.groupId = groupId;
        this.roomId = roomId;
        action = itemView;
        logo = itemView.findViewById(R.id.deviceadd_category_list_catogory_logo_iv);
        title = itemView.findViewById(R.id.deviceadd_category_list_category_title_tv);
        divideLine =  itemView.findViewById(R.id.deviceadd_category_list_divide_line);
    }

    @Override
    public void setData(Object data, int index,int maxIndex) {
        // Data that is not a Category leaves the views as they were.
        if (!(data instanceof Category)) {
            return;
        }

        final Category category = (Category) data;
        title.setText(category.categoryName);
        // One drawable serves as both placeholder and error image, so a failed load looks like a
        // pending one.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.device_add_place_holder)
                .error(R.drawable.device_add_place_holder);
        Glide.with(logo).load(category.image).apply(options).into(logo);

        // Set again on every bind so the listener captures the category now shown, not one from an
        // earlier use of this holder.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("args_key_category_key", category.categoryKey);
                bundle.putString("args_key_category_name", category.categoryName);
                bundle.putString("groupId", CategoryViewHolder.this.groupId);
                // roomId may be null and is then stored as a null entry.
                bundle.putString("roomId", CategoryViewHolder.this.roomId);
                // The row's context must be an Activity, since the product-list page is started
                // for a result with request code 819.
                Activity context = (Activity) v.getContext();
                Router.getInstance().toUrlForResult(context,"page/productList",819,bundle);
            }
        });
		// Only the last row (index maxIndex - 1) hides its divider. A recycled holder shows
		// the divider again for any other row.
		if (index == maxIndex - 1) {
			divideLine.setVisibility(View.GONE);
		} else {
			divideLine.setVisibility(View.VISIBLE);
		}
	}
}
