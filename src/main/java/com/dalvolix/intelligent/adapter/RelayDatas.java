/*
 * Process-wide singleton that holds the same group and child structure as RelayAdapter without any
 * view: groups in a list, and children in a map keyed by group index. getChannelData searches it
 * for a child channel by parent device id and channel number.
 */
package com.dalvolix.intelligent.adapter;

import com.v2.clhttpclient.api.model.GetDeviceListResult.EsdDeviceInfo;
import com.v2.clsdk.common.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RelayDatas {
	private static volatile RelayDatas sDatas;
	private List<EsdDeviceInfo> mGroupLists;
	private Map<Integer, List<EsdDeviceInfo>> mChildLists;

	/**
	 * Double-checked locking on the ThreadManager class object; volatile ensures other threads see
	 * a fully constructed instance.
	 */
	public static RelayDatas getInstance() {
		if (sDatas == null) {
			synchronized (ThreadManager.class) {
				if (sDatas == null) {
					sDatas = new RelayDatas();
				}
			}
		}
		return sDatas;
	}

	private RelayDatas() {
		mGroupLists = new CopyOnWriteArrayList<EsdDeviceInfo>();
		mChildLists = new ConcurrentHashMap<>();
	}

	public void addGroupDatas(List<EsdDeviceInfo> list, boolean reload) {
		// Reload drops all children too, because their index keys would otherwise point at the new
		// groups.
		if (reload) {
			mGroupLists.clear();
			mChildLists.clear();
		}
		addGroupDatas(list);
	}

	private void addGroupDatas(List<EsdDeviceInfo> list) {
		mGroupLists.addAll(list);

	}

	public void addChildData(List<EsdDeviceInfo> list, int position,
			boolean reload) {
		// Children can be attached only to an existing group index, so groups must be added first.
		if (position < 0 || position >= mGroupLists.size())
			return;
		if (list == null)
			return;
		List<EsdDeviceInfo> l = mChildLists.get(position);
		// Reload replaces a group's existing children; otherwise they are appended.
		if (reload && l != null) {
			l.clear();
		}
		if (l == null) {
			l = new ArrayList<EsdDeviceInfo>();
		}
		l.addAll(list);
		mChildLists.put(position, l);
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

	/**
	 * 根据deviceid（从设备）和channelno（从通道）查找对应通道信息
	 */
	public EsdDeviceInfo getChannelData(String deviceId, String channelNo) {
		// Walks groups in order. In a group whose device id matches, it returns the child whose
		// channel number matches. If the first matching group has no child list the search stops
		// with null. A matching group that lacks the channel lets the scan continue to later
		// groups. Both arguments must be non-null. For example, with groups A and B, where A has
		// channels 1 and 2, asking for A and 2 returns A's second child.
		EsdDeviceInfo result = null;
		if (mGroupLists == null)
			return result;
		for (int i = 0; i < mGroupLists.size(); i++) {
			EsdDeviceInfo d = mGroupLists.get(i);
			if (deviceId.equals(d.getDeviceid())) {
				List<EsdDeviceInfo> l = mChildLists.get(i);
				if (l == null)
					break;
				for (EsdDeviceInfo e : l) {
					if (channelNo.equals(e.getChannelNo())) {
						result = e;
						return result;
					}
				}
			}
		}
		for (EsdDeviceInfo d : mGroupLists) {
			if (deviceId.equals(d.getDeviceid())) {
				return result;
			}
		}
		return result;
	}

}
