/*
 * Feeds a RecyclerView with one fixed header row followed by product rows. Adapter position 0 is
 * always the header; position p shows the product at list index p - 1, so the item count is the
 * list size plus one. Products are only appended, and the group id is handed to each product
 * holder it creates.
 */
package com.aliyun.iot.ilop.page.deviceadd.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.iot.ilop.component.deviceadd.module.Product;
import com.aliyun.iot.ilop.page.device.add.R;
import com.aliyun.iot.ilop.page.deviceadd.product.viewholder.HeaderViewHolder;
import com.aliyun.iot.ilop.page.deviceadd.product.viewholder.ProductViewHolder;

import java.util.LinkedList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEAD = 0;
    private static final int VIEW_TYPE_PRODUCT = 1;
    
    private List<Product> data = new LinkedList<>();
    private final String groupId ;
    
    ProductListAdapter(String groupId) {
        this.groupId = groupId ;
    }
    
    /**
     * count is taken before adding and already includes the header, so it is the adapter position
     * of the first new item: with 3 products, count is 4 and adding 2 inserts positions 4 and 5.
     */
    void addCategory(List<Product> list) {
        int count = getItemCount();
        data.addAll(list);
        notifyItemRangeInserted(count, list.size());
    }
    
    @Override
    public int getItemCount() {
        return data.size() + 1;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            return null;
        }
        
        Context context = parent.getContext();
        if (viewType == VIEW_TYPE_HEAD) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.deviceadd_product_list_header_recycle_item, parent, false);
            return new HeaderViewHolder(headerView);
        } else {
            View productView = LayoutInflater.from(context).inflate(R.layout.deviceadd_product_list_product_recycle_item, parent, false);
            return new ProductViewHolder(productView,groupId);
        }
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEAD) {
            return;
        }
        
        Product product = data.get(position - 1);
        // allNum includes the header row, so with 5 products the last product sits at position 5
        // of a count of 6.
        int allNum = this.getItemCount();
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).setProduct(product, position,allNum);
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEAD;
        }
        return VIEW_TYPE_PRODUCT;
    }
    
}
