/*
 * Shows devices from a caller-owned list with a checkbox on each row and tracks which devices are
 * selected. Selection lives in a SparseBooleanArray keyed by list position. itemClicked toggles
 * one entry and selectAll sets them all, and getSelections maps the set positions back to devices.
 * The checkboxes only mirror that array during getView, so clicks must go through itemClicked to
 * change it.
 */
package com.dalvolix.intelligent.local.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.MyBaseAdapter;
import com.dalvolix.intelligent.local.model.Device;

import java.util.LinkedList;
import java.util.List;

public class AddDeviceAdapter extends MyBaseAdapter {

	private List<Device> devices;
	private List<Device> selectedDevs;

	/**
	 * Keys are positions, not devices, so a selection refers to whatever device sits at that index
	 * now; a missing key counts as unselected.
	 */
	private SparseBooleanArray mSelection = new SparseBooleanArray();

	public AddDeviceAdapter(Context context, List<Device> devices){
		super(context);
		this.devices = devices;
	}

	public void selectAll(boolean select) {
		for (int i = 0; i < devices.size(); i++) {
			mSelection.put(i, select);
		}
		notifyDataSetChanged();
	}

	/**
	 * With an empty device list the loop never runs, and this returns true.
	 */
	public boolean isAllSelected() {
		for (int i = 0; i < devices.size(); i++) {
			if (!mSelection.get(i, false)) {
				return false;
			}
		}
		return true;
	}

	public void clearSelections() {
		// Does not call notifyDataSetChanged, so the visible checkboxes keep their state until the
		// next refresh.
		mSelection.clear();
	}

	public List<Device> getSelections() {
		// The same list instance is cleared and refilled on every call, so a list returned earlier
		// changes as well.
		if (selectedDevs == null) {
			selectedDevs = new LinkedList<Device>();
		}

		selectedDevs.clear();

		int size = devices.size();
		for (int i = 0; i < size; i++) {
			if (mSelection.get(i, false)) {
				selectedDevs.add(devices.get(i));
			}
		}

		return selectedDevs;
	}

	public void itemClicked(int position) {
		// Toggles the entry: a position never touched reads false and becomes true.
		boolean oldValue = mSelection.get(position, false);
		mSelection.put(position, !oldValue);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Device getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Device device = devices.get(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_add_device_local, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// If the device's icon resource cannot be applied, the row falls back to the launcher icon
		// instead of failing.
		try{
			holder.icon.setBackgroundResource(device.getDrawableResId());
		}catch(Exception e){
			holder.icon.setBackgroundResource(R.drawable.ic_nader_launcher);
		}

		holder.item.setText(device.getDevTypeResId());
		holder.subItem.setText(device.getId());
		holder.checkBox.setChecked(mSelection.get(position, false));

		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView item;
		TextView subItem;
		TextView sub_item_2;
		CheckBox checkBox;

		ViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.icon);
			item = (TextView) convertView.findViewById(R.id.item);
			subItem = (TextView) convertView.findViewById(R.id.sub_item);
			checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
		}
	}
}
