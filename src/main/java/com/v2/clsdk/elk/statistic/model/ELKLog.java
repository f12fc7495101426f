/*
 * One statistic record: the fields shared by all events (versions, module, user, flavors, device
 * info, level), an event id, an event-specific contents object of type T, and timing stamps.
 * Callers stamp clackTime, ack and response with the add*Time methods, which add the server-time
 * offset to the local clock; the add*Diff methods then turn those stamps into durations measured
 * from clackTime. Gson serializes the non-transient fields, so timeDifference travels with copies
 * but not in the JSON.
 */
package com.v2.clsdk.elk.statistic.model;

public class ELKLog<T> {
    // module version
    String ver;

    // app version
    String version;

    // module
    String module;

    /**
     * Set to 2 on the manager's template and copied into each event.
     */
    int level;

    // event id, see ELKEventId
    long eventId;

    /**
     * Set to 0 on the manager's template and copied into each event.
     */
    int mid;

    // user id
    String uin;

    // 每个事件不一致, 内容不一样
    T contents;

    // 本地点击 tunnel, 不一定
    long clackTime;

    // 网络类型
    String networkType;

    // 如果有 http 请求，取 http 返回错误码
    int statusCode;

    // appflavor
    String flavors;

    // 手机信息
    ELKDeviceInfo deviceInfo;

    // 建立 ack 时间
    long ack;

    // 请求返回时间
    long response;

    /**
     * ack minus clackTime, filled by addAckDiff.
     */
    long ackDiff;

    /**
     * response minus clackTime, filled by addResponseDiff.
     */
    long responseDiff;

    // offset between server and local time, not serialized
    private transient long timeDifference = 0L;

    public ELKLog() {

    }

    /**
     * Uses the stamps as stored at call time, so addClackTime and addAckTime must run first; an
     * unset stamp counts as 0, giving an absolute time or a negative value.
     */
    public void addAckDiff() {
        setAckDiff(this.getAck() - this.getClackTime());
    }

    public void addAckTime() {
        // Example: local clock 1000000 and timeDifference -300 store ack 999700, on the server's
        // clock.
        setAck(System.currentTimeMillis() + this.getTimeDifference());
    }

    public void addClackTime() {
        setClackTime(System.currentTimeMillis() + this.getTimeDifference());
    }

    public void addResponseDiff() {
        setResponseDiff(this.getResponse() - this.getClackTime());
    }

    public void addResponseTime() {
        setResponse(System.currentTimeMillis() + this.getTimeDifference());
    }

    public long getAck() {
        return ack;
    }

    public long getAckDiff() {
        return ackDiff;
    }

    /**
     * Copies only the shared fields; eventId, contents, stamps, diffs, networkType and statusCode
     * keep their defaults. The deviceInfo reference is shared, so a change to it shows in every
     * copy.
     */
    public ELKLog getBaseInfoCopy() {
        ELKLog base = new ELKLog();

        base.setVer(getVer());
        base.setVersion(getVersion());
        base.setMid(getMid());
        base.setUin(getUin());
        base.setModule(getModule());
        base.setFlavors(getFlavors());
        base.setDeviceInfo(getDeviceInfo());
        base.setTimeDifference(getTimeDifference());
        base.setLevel(getLevel());

        return base;
    }

    public long getClackTime() {
        return clackTime;
    }

    public T getContents() {
        return contents;
    }

    public ELKDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public long getEventId() {
        return eventId;
    }

    public String getFlavors() {
        return flavors;
    }

    public int getLevel() {
        return level;
    }

    public int getMid() {
        return mid;
    }

    public String getModule() {
        return module;
    }

    public String getNetworkType() {
        return networkType;
    }

    public long getResponse() {
        return response;
    }

    public long getResponseDiff() {
        return responseDiff;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getTimeDifference() {
        return timeDifference;
    }

    public String getUin() {
        return uin;
    }

    public String getVer() {
        return ver;
    }

    public String getVersion() {
        return version;
    }

    public void setAck(long ack) {
        this.ack = ack;
    }

    public void setAckDiff(long ackDiff) {
        this.ackDiff = ackDiff;
    }

    public void setClackTime(long clackTime) {
        this.clackTime = clackTime;
    }

    public void setContents(T contents) {
        this.contents = contents;
    }

    public void setDeviceInfo(ELKDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setFlavors(String flavors) {
        this.flavors = flavors;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setResponse(long response) {
        this.response = response;
    }

    public void setResponseDiff(long responseDiff) {
        this.responseDiff = responseDiff;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTimeDifference(long timeDifference) {
        this.timeDifference = timeDifference;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Lists every field except timeDifference; contents prints through its own toString.
     */
    @Override
    public String toString() {
        return String.format("[ver=%s, version=%s, module=%s, level=%d, eventId=%d,"
                        + " mid=%d, uin=%s, contents=%s, ClackTime=%d, NetworkType=%s,"
                        + " StatusCode=%d, Flavors=%s, DeviceInfo=%s, ack=%d, response=%d,"
                        + "ackDiff=%d, responseDiff=%d]", ver, version, module, level, eventId,
                mid, uin, contents, clackTime, networkType, statusCode,
                flavors, deviceInfo != null ? deviceInfo.toString() : null, ack,
                response, ackDiff, responseDiff);
    }
}
