/*
 * Binds one product row in a RecyclerView list. The row's title and divider views are looked up
 * once in the constructor, and setProduct fills the title with the product name. setProduct also
 * makes the whole row clickable. A click opens the connect-config route for a result, passing the
 * product key and the holder's group id.
 */
package com.aliyun.iot.ilop.page.deviceadd.product.viewholder;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.ilop.component.deviceadd.module.Product;
import com.aliyun.iot.ilop.page.device.add.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    private final String groupId;
    private View action;
    private TextView title;
    private View divideLine;
    /**
     * The group id is fixed when the holder is built, so every product later bound to this holder
     * is routed with that same group.
     */
    public ProductViewHolder(View itemView,String groupId) {
        super(itemView);
        this.groupId = groupId;
        this.action = itemView;
        title = (TextView) itemView.findViewById(R.id.deviceadd_product_list_product_title_tv);
        divideLine = itemView.findViewById(R.id.deviceadd_product_list_divide_line);
    }

    public void setProduct(final Product product, int pos, int size){
        title.setText(product.name);
        // The key is kept in a final local so the listener captures this bind's value; rebinding
        // sets a new listener that replaces the old one.
        final String pk = product.productKey;
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("productKey", pk);
                bundle.putString("groupId",groupId);
                // The item view's context must be an Activity, or this cast throws
                // ClassCastException; the result comes back under request code 1092.
                Activity activity = (Activity) v.getContext();
                Router.getInstance().toUrlForResult(activity,"link://router/connectConfig",1092,bundle);
            }
        });
        // Only the last row hides its divider; every other row shows it.
        if (pos == size-1){
            divideLine.setVisibility(View.GONE);
        } else {
            divideLine.setVisibility(View.VISIBLE);
        }
    }
}
