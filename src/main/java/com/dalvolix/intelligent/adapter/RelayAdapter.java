/*
 * Two-level expandable list of EsdDeviceInfo. Groups are kept in a list, and each group's children
 * sit in a map keyed by the group's index. addGroupDatas appends groups, or replaces them and
 * clears all children on reload. addChildData attaches children to an existing group index, and
 * both methods refresh the view. Group rows show the device name and child rows the device id,
 * with the literal text null when it is missing.
 */
package com.dalvolix.intelligent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.v2.clhttpclient.api.model.GetDeviceListResult.EsdDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RelayAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<EsdDeviceInfo> mGroupLists;
	private Map<Integer, List<EsdDeviceInfo>> mChildLists;

	public RelayAdapter(Context context) {
		mContext = context;
		// Copy-on-write list and concurrent map let reads and adds from different threads proceed
		// without ConcurrentModificationException.
		mGroupLists = new CopyOnWriteArrayList<EsdDeviceInfo>();
		mChildLists = new ConcurrentHashMap<>();

	}

	public void addGroupDatas(List<EsdDeviceInfo> list, boolean reload) {
		// Children are cleared with the groups because their index keys would otherwise attach
		// them to whichever new group takes that index.
		if (reload) {
			mGroupLists.clear();
			mChildLists.clear();
		}
		addGroupDatas(list);
		notifyDataSetChanged();
	}

	private void addGroupDatas(List<EsdDeviceInfo> list) {
		// Appends after existing groups; a null list throws in addAll.
		mGroupLists.addAll(list);

	}

	public void addChildData(List<EsdDeviceInfo> list, int position,
			boolean reload) {
		// Children can only be added to a group that already exists. With 3 groups, position 3 or
		// -1 is ignored.
		if (position < 0 || position >= mGroupLists.size())
			return;
		if (list == null)
			return;
		List<EsdDeviceInfo> l = mChildLists.get(position);
		// Reload replaces a group's existing children; without reload the new ones are appended
		// after them.
		if (reload && l != null) {
			l.clear();
		}
		if (l == null) {
			l = new ArrayList<EsdDeviceInfo>();
		}
		l.addAll(list);
		// The put stores a newly created list; for an existing list it re-stores the same
		// instance.
		mChildLists.put(position, l);
		notifyDataSetChanged();
	}

	public EsdDeviceInfo getGroupData(int position) {
		return mGroupLists.get(position);
	}

	/**
	 * Returns null when the group has no children; a child index outside the list throws.
	 */
	public EsdDeviceInfo getChildData(int groupPosition, int childPosition) {
		List<EsdDeviceInfo> l = mChildLists.get(groupPosition);
		if (l != null) {
			return l.get(childPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		return mGroupLists.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (mChildLists.get(groupPosition) == null) {
			return 0;
		}
		return mChildLists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupLists.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Unlike getChildData, a group with no children makes this throw NullPointerException.
		List<EsdDeviceInfo> list = mChildLists.get(groupPosition);
		return list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports id 0, and hasStableIds is false.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_relay_group, parent, false);
		}
		EsdDeviceInfo e = mGroupLists.get(groupPosition);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_device_name);
		// A missing device or an empty name shows the literal text null.
		if (e == null || TextUtils.isEmpty(e.getDevicename()))
			tv.setText("null");
		else
			tv.setText(e.getDevicename());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_relay_child, parent, false);
		}
		// If the group has no child list, the recycled view keeps its previous text.
		List<EsdDeviceInfo> list = mChildLists.get(groupPosition);
		if (list != null) {
			EsdDeviceInfo e = list.get(childPosition);
			TextView tvChild = (TextView) convertView
					.findViewById(R.id.tv_child_name);
			if (e == null || TextUtils.isEmpty(e.getDeviceid()))
				tvChild.setText("null");
			else
				tvChild.setText(e.getDeviceid());
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
