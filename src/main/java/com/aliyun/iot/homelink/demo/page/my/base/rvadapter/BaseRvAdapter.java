/*
 * The visible row count is the item count plus one row for each part that is both allowed by the
 * layout type and has its callback set. Each public method takes an item index and adds the header
 * offset before notifying RecyclerView, so notifications match the rows shown. Only item rows get
 * the holder tag and the click listeners; the header and footer holders come straight from their
 * callbacks.
 */
package com.aliyun.iot.homelink.demo.page.my.base.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items with an optional header row and footer row. The layout
 * type says which of them it has: 0 none, 1 a header, 2 a footer, 3 both; their holders come from
 * the header and footer callbacks. Positions given to and by the public methods, the item-click
 * listeners and onBindDefaultViewHolder are item indexes (the header row not counted). Each row's
 * view carries its holder as its tag.
 */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int NO_HEADER_FOOTER = 0;
    public static final int ONLY_HEADER = 1;
    public static final int ONLY_FOOTER = 2;
    public static final int BOTH_HEADER_FOOTER = 3;
    /**
     * Both values differ from 0, the type getItemViewType returns for every item row, so
     * onCreateDefaultViewHolder always gets viewType 0.
     */
    private static final int VIEW_TYPE_HEADER = 0x7f0f0001;
    private static final int VIEW_TYPE_FOOTER = 0x7f0f0002;

    protected LayoutInflater mInflater;
    protected Context mContext;
    protected View mHeaderView;
    protected View mFooterView;
    private final int mLayoutType;
    private final List<T> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnLoadingHeaderCallBack mHeaderCallBack;
    private OnLoadingFooterCallBack mFooterCallBack;

    public BaseRvAdapter(Context context) {
        this(context, NO_HEADER_FOOTER);
    }

    public BaseRvAdapter(Context context, int layoutType) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutType = layoutType;
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    /**
     * A header layout type without a header callback shows no header row, and all item positions
     * then start at 0.
     */
    private boolean hasHeader() {
        return (mLayoutType == ONLY_HEADER || mLayoutType == BOTH_HEADER_FOOTER) && mHeaderCallBack != null;
    }

    private boolean hasFooter() {
        return (mLayoutType == ONLY_FOOTER || mLayoutType == BOTH_HEADER_FOOTER) && mFooterCallBack != null;
    }

    private int headerCount() {
        return hasHeader() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with both header and footer and 3 items: the count is 5, position 0 is the
        // header, position 4 the footer, and positions 1 to 3 are items.
        if (hasHeader() && position == 0) return VIEW_TYPE_HEADER;
        if (hasFooter() && position == getItemCount() - 1) return VIEW_TYPE_FOOTER;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) return mHeaderCallBack.onCreateHeaderHolder(parent);
        if (viewType == VIEW_TYPE_FOOTER) return mFooterCallBack.onCreateFooterHolder(parent);
        final RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        // Set only on item rows; header and footer views carry whatever their callbacks gave them.
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is -1 when the row is no longer bound, which makes position
                // negative, so the click is ignored.
                int position = holder.getAdapterPosition() - headerCount();
                if (mOnItemClickListener != null && position >= 0) {
                    // This adapter does not override getItemId, so the id is RecyclerView's NO_ID,
                    // -1, unless a subclass gives stable ids.
                    mOnItemClickListener.onItemClick(position, holder.getItemId());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition() - headerCount();
                if (mOnItemLongClickListener != null && position >= 0) {
                    mOnItemLongClickListener.onLongClick(position, holder.getItemId());
                    // Returning true consumes the long press; with no listener, false lets it go
                    // on to the view's other handling.
                    return true;
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == VIEW_TYPE_HEADER) {
            mHeaderCallBack.onBindHeaderHolder(holder, position);
        } else if (type == VIEW_TYPE_FOOTER) {
            mFooterCallBack.onBindFooterHolder(holder, position);
        } else {
            // Example with a header: adapter position 2 is item index 1, and that index is what
            // the subclass gets.
            int index = position - headerCount();
            onBindDefaultViewHolder(holder, mItems.get(index), index);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size() + headerCount() + (hasFooter() ? 1 : 0);
    }

    public int getCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        // Any index outside the list, including negative ones, gives null instead of throwing.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public List<T> getItems() {
        // The adapter's own list, so changes made through it are not announced to RecyclerView.
        return mItems;
    }

    public void resetItem(List<T> items) {
        mItems.clear();
        // null clears all items, and one full refresh follows in both cases.
        if (items != null) mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        // Nothing is notified for a null or empty list, so RecyclerView sees no empty insert.
        if (items == null || items.isEmpty()) return;
        int start = mItems.size();
        mItems.addAll(items);
        // Example with a header and 3 items: adding 2 inserts adapter rows 4 and 5.
        notifyItemRangeInserted(start + headerCount(), items.size());
    }

    public void addItems(int position, List<? extends T> items) {
        // position may equal the item count, which appends; the items are inserted in their list
        // order.
        mItems.addAll(position, items);
        notifyItemRangeInserted(position + headerCount(), items.size());
    }

    public void removeItems(int position, List<? extends T> items) {
        // Only the size of items is used: that many entries are removed from position on, whatever
        // they hold.
        mItems.subList(position, position + items.size()).clear();
        notifyItemRangeRemoved(position + headerCount(), items.size());
    }

    public void removeItem(int position) {
        // Removes by index, since the parameter is an int.
        mItems.remove(position);
        notifyItemRemoved(position + headerCount());
    }

    public void updateItem(int position) {
        // Both update methods only notify; the item itself must already have been changed in the
        // list.
        notifyItemChanged(position + headerCount());
    }

    public void updateItems(int position, int count) {
        notifyItemRangeChanged(position + headerCount(), count);
    }

    /**
     * The header and footer rows are made by the callbacks, not from these views.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnLoadingHeaderCallBack(OnLoadingHeaderCallBack callBack) {
        mHeaderCallBack = callBack;
    }

    public void setOnLoadingFooterCallBack(OnLoadingFooterCallBack callBack) {
        mFooterCallBack = callBack;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long id);
    }

    public interface OnItemLongClickListener {
        void onLongClick(int position, long id);
    }

    public interface OnLoadingHeaderCallBack {
        RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent);

        void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnLoadingFooterCallBack {
        RecyclerView.ViewHolder onCreateFooterHolder(ViewGroup parent);

        void onBindFooterHolder(RecyclerView.ViewHolder holder, int position);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
