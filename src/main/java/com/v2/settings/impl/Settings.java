/*
 * Reads and writes device settings through an ISettingsApi built from the same DNS and
 * configuration objects. getCurrentSetting fetches the device's setting text, rewrites a few
 * tokens, and deserializes it with XmlUtils into the profile class named by the callback's own
 * generic type argument. saveSettingByPath serializes a setting object with XmlUtils and sends the
 * text. setConfig and rebootDevice pass straight through to the API object.
 */
package com.v2.settings.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.impl.device.SettingsApi;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetCurrentSettingResult;
import com.v2.clhttpclient.api.protocol.device.ISettingsApi;
import com.v2.clsdk.common.utils.XmlUtils;
import com.v2.settings.bean.BaseProfile;
import com.v2.settings.protocol.ISettings;

import java.io.StringWriter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class Settings extends BaseRequestWrapper implements ISettings {

	private ISettingsApi settingsApi;

	/**
	 * Private, so instances come only from createRequest; dns and config are kept in the inherited
	 * fields as well as given to SettingsApi.
	 */
	private Settings(IDns dns, BaseConfiguration config) {
		super();
		settingsApi = SettingsApi.createRequest(dns, config);
		this.mDns = dns;
		this.mConfig = config;
	}

	public static ISettings createRequest(@NonNull IDns dns,
			BaseConfiguration config) {
		return new Settings(dns, config);
	}

	@Override
	public JSONObject getCommonParams(BaseConfiguration config) {
		// Supplies no common parameters and returns null.
		return null;
	}

	@Override
	public <T extends BaseProfile> void getCurrentSetting(String deviceId,
			String funName, int channel, final CLCallback<T> callback) {
		settingsApi.getCurrentSetting(deviceId, funName, channel,
				new CLCallback<GetCurrentSettingResult>() {

					public void handleResult(GetCurrentSettingResult result) {
						// Only a reply with failflag 0 and non-empty content goes further; any
						// other reply, including null, never reaches the callback.
						if (result != null && result.getFailflag() == 0
								&& !TextUtils.isEmpty(result.getContent())) {
							String src = result.getContent();
							// Both calls treat their first argument as a regular expression and
							// change every match, so all "scheduleValue" tokens become "value" and
							// every ArrayList class attribute is dropped before deserializing.
							src = src.replaceAll("scheduleValue", "value");
							src = src.replaceAll(
									"class=\"java.util.ArrayList\"", "");
							BaseProfile profile = null;
							Class<?> classType = null;
							// profile class is taken from the callback's generic type argument
							Type type = callback.getClass()
									.getGenericInterfaces()[0];
							// The callback must be a class whose first implemented interface is
							// CLCallback with a concrete class as its type argument, such as an
							// anonymous CLCallback<SomeProfile>; otherwise these casts throw
							// ClassCastException.
							Type trueType = ((ParameterizedType) type)
									.getActualTypeArguments()[0];
							classType = (Class<?>) trueType;
							// If deserialization throws, profile stays null and the callback still
							// receives null.
							try {
								profile = (BaseProfile) XmlUtils.getInstance()
										.deserialize(classType, src);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (callback != null)
								callback.onResponse((T) profile);

						}
					}

					@Override
					public void onResponse(GetCurrentSettingResult result) {
						handleResult(result);
					}
				});

	}

	@Override
	public <T extends EsdRequestResult> void saveSettingByPath(String deviceId,
			String funName, int channel, String nodePath, Object setting,
			CLCallback<T> callback) {
		// If serializing fails, nothing is sent and the callback gets a failed result.
		StringWriter writer = new StringWriter();
		try {
			XmlUtils.getInstance().serialize(setting, writer);
		} catch (Exception e) {
			e.printStackTrace();
			EsdRequestResult result = new EsdRequestResult();
			result.setFailflag(-1);
			if (callback != null)
				callback.onResponse((T) result);
			return;
		}
		// The callback is handed to the API unchanged, so it receives the device's result for the
		// save.
		settingsApi.saveSettingByPath(deviceId, funName, channel, nodePath,
				writer.toString(), callback);
	}

	@Override
	public boolean setConfig(String key, String value) {
		return settingsApi.setConfig(key, value);
	}

	@Override
	public <T extends EsdRequestResult> void rebootDevice(String deviceId,
			CLCallback<T> callback) {
		settingsApi.rebootDevice(deviceId, callback);
	}

}
