/*
 * Plain data holder for a device's ip, mac, port and encrypt value, filled through setters and
 * read back through getters, with a toString that renders all four for logging.
 */
package com.v2.clsdk.apdevice.model;

public class CLXApDeviceInfo {

	private String ip;// 设备ip
	private String mac;// 设备mac
	private int port;// 设备port
	private String encrypt;// 设备encrypt

	public String getEncrypt() {
		return encrypt;
	}

	public String getIp() {
		return ip;
	}

	public String getMac() {
		return mac;
	}

	public int getPort() {
		return port;
	}

	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public String toString() {
		// Output order is encrypt, mac, ip, port, which differs from the declaration order of the
		// fields.
		return "CLXApDeviceInfo{" + "encrypt='" + encrypt + '\'' + ", mac='"
				+ mac + '\'' + ", ip='" + ip + '\'' + ", port=" + port + '}';
	}
}
