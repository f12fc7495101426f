/*
 * Keeps two lists, nearby devices and categories, and maps every adapter position onto one flat
 * sequence of two title rows, the searcher row and those lists through a single item(position).
 * getItemViewType and onBindViewHolder both use that mapping. Each of the three mutators changes a
 * list and then calls notifyDataSetChanged, so any change redraws the whole list.
 */
package com.aliyun.iot.ilop.page.deviceadd.category;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.ilop.component.deviceadd.module.Category;
import com.aliyun.iot.ilop.component.deviceadd.module.LocalDevice;
import com.aliyun.iot.ilop.page.device.add.R;
import com.aliyun.iot.ilop.page.deviceadd.Constants;
import com.aliyun.iot.ilop.page.deviceadd.bind.DeviceBindActivity;
import com.aliyun.iot.ilop.page.deviceadd.category.module.CategoryTitle;
import com.aliyun.iot.ilop.page.deviceadd.category.module.LocalDeviceSearcher;
import com.aliyun.iot.ilop.page.deviceadd.category.module.LocalDeviceTitle;
import com.aliyun.iot.ilop.page.deviceadd.category.viewholder.CategoryTitleViewHolder;
import com.aliyun.iot.ilop.page.deviceadd.category.viewholder.CategoryViewHolder;
import com.aliyun.iot.ilop.page.deviceadd.category.viewholder.LocalDeviceSearcherViewHolder;
import com.aliyun.iot.ilop.page.deviceadd.category.viewholder.LocalDeviceTitleViewHolder;
import com.aliyun.iot.ilop.page.deviceadd.category.viewholder.SettableViewHolder;
import com.aliyun.iot.ilop.page.deviceadd.external.scan.AddDeviceScanHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The category page's rows: the devices found nearby under their title, the "searching" row, then
 * the categories under theirs. A nearby device that has a bind token opens the bind page; one that
 * waits to enroll opens Wi-Fi provisioning first.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type numbers only have to be distinct; onCreateViewHolder switches on them and
     * treats any other value as a category row.
     */
    private static final int TYPE_LOCAL_TITLE = 0;
    private static final int TYPE_LOCAL_DEVICE = 1;
    private static final int TYPE_SEARCHER = 2;
    private static final int TYPE_CATEGORY_TITLE = 3;
    private static final int TYPE_CATEGORY = 4;

    private final String groupId;
    private final String roomId;
    /**
     * Nearby devices can be emptied by clearLocalDevices; categories only grow, as addCategory
     * appends page after page.
     */
    private final List<LocalDevice> localDevices = new ArrayList<>();
    private final List<Category> categories = new ArrayList<>();

    public CategoryAdapter(String groupId, String roomId) {
        this.groupId = groupId;
        this.roomId = roomId;
    }

    /**
     * Appends without checking for duplicates, so adding the same page twice lists its categories
     * twice.
     */
    public void addCategory(List<Category> list) {
        categories.addAll(list);
        notifyDataSetChanged();
    }

    public void addLocalDevice(LocalDevice device) {
        localDevices.add(device);
        notifyDataSetChanged();
    }

    public void clearLocalDevices() {
        localDevices.clear();
        notifyDataSetChanged();
    }

    /**
     * Layout for n devices: 0 is the device title, 1..n the devices, n+1 the searcher, n+2 the
     * category title and n+3 onward the categories. With 2 devices, position 6 gives
     * categories.get(6 - 2 - 3) = categories.get(1). Title and searcher rows are new marker
     * objects on each call; only their type matters.
     */
    private Object item(int position) {
        if (position == 0) return new LocalDeviceTitle();
        if (position <= localDevices.size()) return localDevices.get(position - 1);
        if (position == localDevices.size() + 1) return new LocalDeviceSearcher();
        if (position == localDevices.size() + 2) return new CategoryTitle();
        return categories.get(position - localDevices.size() - 3);
    }

    @Override
    public int getItemCount() {
        // The three fixed rows are always counted, so with no devices and no categories the list
        // still has 3 rows.
        return localDevices.size() + categories.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = item(position);
        if (item instanceof LocalDeviceTitle) return TYPE_LOCAL_TITLE;
        if (item instanceof LocalDevice) return TYPE_LOCAL_DEVICE;
        if (item instanceof LocalDeviceSearcher) return TYPE_SEARCHER;
        if (item instanceof CategoryTitle) return TYPE_CATEGORY_TITLE;
        // After the four checks only categories remain, so no instanceof Category test is needed.
        return TYPE_CATEGORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_LOCAL_TITLE:
                return new LocalDeviceTitleViewHolder(inflater.inflate(R.layout.deviceadd_category_list_local_device_title_item, parent, false));
            case TYPE_LOCAL_DEVICE:
                return new LocalDeviceViewHolder(inflater.inflate(R.layout.deviceadd_category_list_local_device_item, parent, false));
            case TYPE_SEARCHER:
                return new LocalDeviceSearcherViewHolder(inflater.inflate(R.layout.deviceadd_category_list_local_device_searcher_item, parent, false));
            case TYPE_CATEGORY_TITLE:
                return new CategoryTitleViewHolder(inflater.inflate(R.layout.deviceadd_category_list_category_title_item, parent, false));
            default:
                return new CategoryViewHolder(inflater.inflate(R.layout.deviceadd_category_list_category_item, parent, false), groupId, roomId);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Category rows get their index within categories and the category count. Title and
        // searcher rows get their adapter position and the full item count. With 2 devices,
        // adapter position 5 is passed as index 0 of categories.size().
        if (holder instanceof LocalDeviceViewHolder) {
            ((LocalDeviceViewHolder) holder).bind((LocalDevice) item(position));
        } else if (holder instanceof CategoryViewHolder) {
            ((SettableViewHolder) holder).setData(item(position), position - localDevices.size() - 3, categories.size());
        } else {
            ((SettableViewHolder) holder).setData(item(position), position, getItemCount());
        }
    }

    /**
     * An inner, non-static class, so the click handler can read the adapter's groupId and roomId.
     */
    class LocalDeviceViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        LocalDeviceViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.deviceadd_category_list_local_device_name_tv);
        }

        void bind(final LocalDevice device) {
            // Falls back to productKey and deviceName joined by a space when the product name is
            // null.
            name.setText(device.productName != null ? device.productName : device.productKey + " " + device.deviceName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productKey", device.productKey);
                    bundle.putString("deviceName", device.deviceName);
                    bundle.putString("groupId", groupId);
                    bundle.putString("roomId", roomId);
                    // The row's context must be an Activity, since the route is started for a
                    // result; any other context fails this cast.
                    Activity activity = (Activity) v.getContext();
                    // The route picks the request code that the host activity sees in
                    // onActivityResult: DeviceBindActivity.REQUEST_CODE for the bind page,
                    // AddDeviceScanHelper.REQUEST_CODE_CONFIG_WIFI otherwise.
                    if (device.token != null) {
                        bundle.putString("token", device.token);
                        Router.getInstance().toUrlForResult(activity, "page/bindDevice", DeviceBindActivity.REQUEST_CODE, bundle);
                    } else {
                        Router.getInstance().toUrlForResult(activity, Constants.PLUGIN_ID_DEVICE_CONFIG, AddDeviceScanHelper.REQUEST_CODE_CONFIG_WIFI, bundle);
                    }
                }
            });
        }
    }
}
