/*
 * Plain data holder for the hd and rotate strings and the light int, with upper-case accessor
 * names and a toString for logging.
 */
package com.v2.clsdk.apdevice.model;

public class CLXApDeviceSettings {

	private String hd;
	private String rotate;
	private int light;

	public String getHD() {
		return hd;
	}

	public int getLIGHT() {
		return light;
	}

	public String getROTATE() {
		return rotate;
	}

	public void setHD(String hd) {
		this.hd = hd;
	}

	public void setLIGHT(int light) {
		this.light = light;
	}

	public void setROTATE(String rotate) {
		this.rotate = rotate;
	}

	@Override
	public String toString() {
		// No separator follows the HD and ROTATE parts, and light is quoted too: hd "1", rotate
		// "0", light 5 gives CLXApDeviceSettings{HD='1'ROTATE='0'LIGHT='5'}.
		return "CLXApDeviceSettings{" + "HD='" + hd + '\'' + "ROTATE='"
				+ rotate + '\'' + "LIGHT='" + light + '\'' + '}';
	}
}
