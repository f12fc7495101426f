/*
 * Holds the JSON key names shared by the XMPP request and response code, and offers two static
 * helpers. The first is a reflection-based object-to-JSON serializer; the second sends a request
 * for a camera through SendXmppMessageTask. The serializer walks an object's declared fields,
 * writes simple values directly and turns nested objects into JSON strings by recursion. It
 * carries a list of classes already on the path so that back-references are skipped. The class
 * cannot be instantiated and keeps no mutable state.
 */
package com.v2.clsdk.xmpp;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.protocol.IXmppRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XmppMessageManager {

	private static final String TAG = "XMPPMESSAGEMANAGER";

	// xmpp message
	public static final String MessageCategory = "msgCategory";
	public static final String DefaultCategory = "camera";

	/**
	 * This is the key of the nested object from which XmppMessageTask reads request, subRequest,
	 * responseRequest and responseSubRequest.
	 */
	public static final String MessageContent = "msgContent";

	public static final String MessageTimestamp = "msgTimeStamp";
	public static final String MessageSession = "msgSession";
	public static final String MessageSequence = "msgSequence";

	public static final String MessageRequst = "request";
	public static final String MessageSubrequest = "subRequest";
	public static final String MessageParam = "requestParams";

	public static final String MessageParamKey = "key";
	public static final String MessageParamValue = "value";
	public static final String MessageParamValueId = "valueId";
	public static final String MessageParamLength = "len";
	public static final String MessageParamChechsum = "checkSum";
	public static final String MessageParamFilePath = "path";
	public static final String MessageParamFileName = "name";
	public static final String MessageParamUrl = "url";
	public static final String MessageParamPersonID = "personID";
	public static final String MessageParamAppId = "appid";
	public static final String MessageParamServiceType = "serviceType";
	public static final String MessageParamAccount = "account";
	public static final String MessageParamPassword = "password";
	public static final String MessageParamTimezone = "timezone";
	public static final String MessageParamNewServiceVersion = "newServiceVersion";
	public static final String MessageParamStatus = "status";
	public static final String MessageParamSingal = "signal";
	public static final String MessageParamConnected = "bConnected";
	public static final String MessageParamBssid = "bssid";
	public static final String MessageParamEncryption = "encryption";
	public static final String MessageParamSsid = "ssid";
	public static final String MessageParamPos = "pos";
	public static final String MessageParamStand = "stand";
	public static final String MessageParamRepeatType = "repeatType";

	public static final String MessageParamValueListNum = "valueListNum";
	public static final String MessageParamValueList = "valueList";

	public static final String MessageParamStartTime = "startTime";
	public static final String MessageParamEndTime = "endTime";
	public static final String MessageParamActiveStartTime = "activeStartTime";
	public static final String MessageParamActiveEndTime = "activeEndTime";
	public static final String MessageParamRepeat = "repeat";

	public static final String MessageParamRegionId = "id";
	public static final String MessageParamRegionEnable = "enable";
	public static final String MessageParamRegionSensitive = "sensitivity";

	public static final String MessageParamRegionTop = "top";
	public static final String MessageParamRegionLeft = "left";
	public static final String MessageParamRegionRight = "right";
	public static final String MessageParamRegionBottom = "bottom";

	public static final String MessageParamPtzTilt = "tilt";
	public static final String MessageParamPtzPan = "pan";
	public static final String MessageParamAngle = "angle";

	public static final String MessageParamMagicZoomRatio = "ratio";
	public static final String MessageParamMagicZoomXOffset = "xOffset";
	public static final String MessageParamMagicZoomYOffset = "yOffset";
	
	public static final String MessageParamBatteryMode = "batteryMode";
	public static final String MessageParamBatteryValue = "batteryValue";

	// response
	public static final String ResponseRequest = "responseRequest";
	/**
	 * Keys read from the msgContent of an incoming reply. XmppMessageTask uses ResponseRequest and
	 * ResponseSubrequest to pick the response model.
	 */
	public static final String ResponseSubrequest = "responseSubRequest";
	public static final String ResponseParams = "responseParams";
	public static final String ResponseCode = "response";

	public static final String ResponseSize = "size";
	public static final String ResponseTotalSize = "totalSize";

	private XmppMessageManager() {

	}

	/**
	 * 将对象转换为JSON字符串
	 * 
	 * @param object
	 *            需要转换为JSON字符串的对象
	 * @return JSON表现的字符串
	 */
	public static String formatObjectToJson(Object object) {
		// A null object yields null, and so does a class with no declared fields. The nested
		// overload returns "{}" in both cases.
		if (object == null) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		Object rowObject = object;
		Class<? extends Object> rowClass = rowObject.getClass();
		// getDeclaredFields covers only the object's own class, not superclasses, and includes
		// static fields, so constants declared in the class are written too.
		Field[] fields = rowClass.getDeclaredFields();
		if (fields == null || fields.length <= 0) {
			return null;
		}
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				Object fieldObject = field.get(rowObject);
				String name;
				// A null field is stored as the four-character string "null", not as JSON null, so
				// the key is kept in the output.
				if (fieldObject == null) {
					name = field.getName();
					fieldObject = String.valueOf(fieldObject);
				} else if (isNormalDataType(fieldObject)) {
					name = field.getName();
				} else {

					// Nested objects are serialized to a string by the recursive overload, so they
					// appear as quoted JSON text rather than as nested objects. The root class is
					// passed as ignored so that fields pointing back to it are dropped one level
					// down. At this level the field's own class is not checked against the list.
					List<Class<?>> ignoredClasses = new ArrayList<Class<?>>();
					ignoredClasses.add(rowObject.getClass());

					name = field.getName();
					fieldObject = formatObjectToJson(ignoredClasses, fieldObject);
				}
				jsonObject.put(name, fieldObject);
			} catch (Exception e) {
				CLLog.info(TAG, e, "formatObjectToJson occur unexpectd error");
			}
		}
		return jsonObject.toString();
	}

	/**
	 * 忽略指定类型,将对象转换为JSON字符串
	 * 
	 * @param ignoredClasses
	 *            需要忽略的类型,需要忽略的类型
	 * @param object
	 *            需要转换为JSON字符串的对象
	 * @return JSON表现的字符串
	 */
	private static String formatObjectToJson(List<Class<?>> ignoredClasses, Object object) {
		JSONObject jsonObject = new JSONObject();
		if (object == null) {
			return jsonObject.toString();
		}
		Object rowObject = object;
		Class<? extends Object> rowClass = rowObject.getClass();
		Field[] fields = rowClass.getDeclaredFields();
		if (fields == null || fields.length <= 0) {
			return jsonObject.toString();
		}
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				Object fieldObject = field.get(rowObject);
				String name;
				if (fieldObject == null) {
					name = field.getName();
					fieldObject = String.valueOf(fieldObject);
				} else if (isNormalDataType(fieldObject)) {
					name = field.getName();
				} else {
					// Skips a field whose runtime class is already on the path. For example,
					// serializing an A with a field of class B recurses into B with [A] ignored,
					// so B's field holding an A is dropped. Classes are compared, not instances,
					// so a B inside a B is followed one more level before B joins the list.
					if (ignoredClasses.contains(fieldObject.getClass())) {
						continue;
					}
					// A fresh list per branch means sibling fields do not share ignored classes;
					// each branch sees only its own ancestors.
					List<Class<?>> ignoredClasses2 = new ArrayList<Class<?>>();
					ignoredClasses2.addAll(ignoredClasses);
					ignoredClasses2.add(rowObject.getClass());
					name = field.getName();
					fieldObject = formatObjectToJson(ignoredClasses2, fieldObject);
				}
				jsonObject.put(name, fieldObject);
			} catch (Exception e) {
				CLLog.info(TAG, e, "formatObjectToJson with igored class occur unexpectd error");
			}
		}
		return jsonObject.toString();
	}

	/**
	 * Only boxed primitives and String count as plain values. Arrays, collections, enums and all
	 * other objects go through field-by-field recursion.
	 */
	private static boolean isNormalDataType(Object object) {
		return (object instanceof Integer) || (object instanceof Double) || (object instanceof Float)
				|| (object instanceof Character) || (object instanceof Byte) || (object instanceof Short)
				|| (object instanceof Long) || (object instanceof String) || (object instanceof Boolean);
	}

	/**
	 * 发送xmpp消息
	 * 
	 * @param cameraInfo
	 *            发送消息所绑定的摄像头
	 * @param request
	 *            发送的就是消息
	 * @return 服务器返回的消息
	 */
	public static IXmppResponse sendXmppMessage(CameraInfo cameraInfo, IXmppRequest request) {
		// Delegates to SendXmppMessageTask.start and returns whatever it yields.
		return new SendXmppMessageTask(cameraInfo, request).start();
	}
}
