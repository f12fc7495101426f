/*
 * Checks permissions by looking up permission strings in a set. Each UserAuth names a string such
 * as "camera:common:relay", and hasAuth also accepts the wildcard strings of a permission's group.
 */
package com.v2.clsdk.model;

import java.util.HashSet;

public class SMBUserAuth {
	/**
	 * Held by reference, so later changes to the caller's set change the answers from hasAuth; a
	 * null set makes hasAuth throw.
	 */
	private HashSet<String> userAuthSet;

	/**
	 * Values ending in ":*" stand for the wildcard of a group and are granted only by exact string
	 * match in hasAuth.
	 */
	public enum UserAuth {
		// 管理员
		ADMIN("camera:*"),
		// 普通用户
		COMMON("camera:common:*"),
		RELAY("camera:common:relay"),
		PLAYBACK("camera:common:playback"),
		VOICE("camera:common:voice"),
		EVENT("camera:common:event"),
		MAKE_CLIP("camera:common:makeClip"),
		MUTE("camera:common:mute"),
		SCREENSHOT("camera:common:screenshot"),
		CLOUD_CONTROL("camera:common:cloudcontrol"),
		WARNING_INFO("camera:common:warninginfo"),
		LIVE_SCREEN("camera:common:livescreen"),
		PROGRESS_BAR("camera:common:progressbar"),
		SETTINGS("camera:settings:*"),
		SENSITIVITY("camera:settings:sensitivity"),
		HD_VIDEO("camera:settings:HDVideo"),
		MICROPHONE("camera:settings:microphone"),
		LIGHT("camera:settings:light"),
		NIGHT_VISION("camera:settings:nightVision"),
		ROTATE("camera:settings:rotate"),
		MOD_WIFI("camera:settings:modWIFI"),
		SHOW_STATUS("camera:settings:showStatus"),
		CHANGE_NAME("camera:settings:changeName"),
		ADD_CAM("camera:settings:addCam"),
		CLOSE_CAM("camera:settings:closeCam"),
		THUMBNAIL("camera:settings:thumbnail"),
		PUSH("camera:settings:push"),
		DELETE_VIDEO("camera:settings:deleteVideo"),
		REMOVE_CAM("camera:settings:removeCam"),
		SCHEDULES("camera:settings:schedules"),
		ALERTS("camera:settings:alerts"),
		FLOW_STATISTICS("flowstatistics:*"),
		FLOW_STATISTICS_QUERY("flowstatistics:query"),
		FLOW_STATISTICS_SETTING("flowstatistics:setting"),
		FOLLOW_CAMERA("star:starCam");

		private String userAuthStr;

		private UserAuth(String str) {
			this.userAuthStr = str;
		}

		public String getUserAuth() {
			return this.userAuthStr;
		}
	}

	public SMBUserAuth(HashSet<String> userAuthSet) {
		this.userAuthSet = userAuthSet;
	}

	/**
	 * Finds the permission's group and returns true if the set has the group wildcard or the
	 * permission's own string. A null argument makes the switch throw NullPointerException.
	 */
	public boolean hasAuth(UserAuth userAuth) {
		switch(userAuth) {
		case RELAY:
		case PLAYBACK:
		case VOICE:
		case EVENT:
		case MAKE_CLIP:
		case MUTE:
		case SCREENSHOT:
		case CLOUD_CONTROL:
		case WARNING_INFO:
		case LIVE_SCREEN:
		case PROGRESS_BAR:
			// Common actions pass with ADMIN, COMMON or their own string; for example a set
			// holding only "camera:common:*" grants VOICE.
			if (!userAuthSet.contains(UserAuth.ADMIN.getUserAuth())
					&&!userAuthSet.contains(UserAuth.COMMON.getUserAuth())
					&&!userAuthSet.contains(userAuth.getUserAuth())) {
				return false;
			}
			return true;

		case SENSITIVITY:
		case HD_VIDEO:
		case MICROPHONE:
		case LIGHT:
		case NIGHT_VISION:
		case ROTATE:
		case MOD_WIFI:
		case SHOW_STATUS:
		case CHANGE_NAME:
		case ADD_CAM:
		case CLOSE_CAM:
		case THUMBNAIL:
		case PUSH:
		case DELETE_VIDEO:
		case REMOVE_CAM:
		case SCHEDULES:
		case ALERTS:
			// Settings actions pass with ADMIN, SETTINGS or their own string; COMMON grants none
			// of them.
			if (!userAuthSet.contains(UserAuth.ADMIN.getUserAuth())
					&&!userAuthSet.contains(UserAuth.SETTINGS.getUserAuth())
					&&!userAuthSet.contains(userAuth.getUserAuth())) {
				return false;
			}
			return true;

		case FLOW_STATISTICS_QUERY:
		case FLOW_STATISTICS_SETTING:
			// ADMIN is not checked here, so a set holding only "camera:*" fails
			// FLOW_STATISTICS_QUERY unless "flowstatistics:*" or "flowstatistics:query" is also
			// present.
			if (!userAuthSet.contains(UserAuth.FLOW_STATISTICS.getUserAuth())&&!userAuthSet.contains(userAuth.getUserAuth())) {
				return false;
			}
			return true;

		// Reached by ADMIN, COMMON, SETTINGS, FLOW_STATISTICS and FOLLOW_CAMERA, each of which
		// needs its own exact string in the set.
		default:
			return this.userAuthSet.contains(userAuth.getUserAuth());
		}
	}
}
