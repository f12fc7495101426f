/*
 * Declares setting calls on a device: read a setting into a BaseProfile subtype, save a serialized
 * setting at a node path, and reboot; each result goes to a CLCallback, and configuration calls
 * come from IBaseConfig.
 */
package com.v2.settings.protocol;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.settings.bean.BaseProfile;

public interface ISettings extends IBaseConfig {

	<T extends BaseProfile> void getCurrentSetting(String deviceId,
			String funName, int channel, CLCallback<T> callback);

	<T extends EsdRequestResult> void saveSettingByPath(String deviceId,
			String funName, int channel, String nodePath, Object setting,
			CLCallback<T> callback);
	
	<T extends EsdRequestResult> void rebootDevice(String deviceId, CLCallback<T> callback);
}
