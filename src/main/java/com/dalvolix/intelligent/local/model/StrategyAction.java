package com.dalvolix.intelligent.local.model;

import java.io.Serializable;

/**
 * A single rule action. Device actions use ieeeAddr and targetEp, group actions nwkAddr, scene
 * actions sceneId and rule actions strategyId; attrType is the command key ("on", "cts", ...),
 * attrValue its value and attrName the label shown for it.
 */
public class StrategyAction implements Serializable {
    private int index;
    private int delay;              // 延时，秒
    private String attrType;
    private String attrName;
    /**
     * Declared as Object so one field can hold values of different types; serializing the action
     * throws NotSerializableException if the value held is not Serializable.
     */
    private Object attrValue;
    /**
     * Java serializes enum constants by name, so renaming a constant stops older serialized
     * actions from being read back.
     */
    private Strategy.TargetType targetType;
    /**
     * Null unless this is a device action; with targetEp it names the device endpoint that
     * receives the command.
     */
    private String ieeeAddr;
    /**
     * Unset int fields stay 0. Code that reads an action can therefore not tell 0 from an unset
     * field, and must check targetType first.
     */
    private int targetEp;
    private int nwkAddr;
    private int sceneId;
    private int strategyId;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public String getAttrType() {
        return attrType;
    }

    public void setAttrType(String attrType) {
        this.attrType = attrType;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public Object getAttrValue() {
        return attrValue;
    }

    /**
     * Stores the value as given, with no check that it suits attrType.
     */
    public void setAttrValue(Object attrValue) {
        this.attrValue = attrValue;
    }

    public Strategy.TargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(Strategy.TargetType targetType) {
        this.targetType = targetType;
    }

    public String getIeeeAddr() {
        return ieeeAddr;
    }

    public void setIeeeAddr(String ieeeAddr) {
        this.ieeeAddr = ieeeAddr;
    }

    public int getTargetEp() {
        return targetEp;
    }

    public void setTargetEp(int targetEp) {
        this.targetEp = targetEp;
    }

    public int getNwkAddr() {
        return nwkAddr;
    }

    public void setNwkAddr(int nwkAddr) {
        this.nwkAddr = nwkAddr;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    @Override
    public String toString() {
        // Every field is printed, so the output also shows the address fields that do not apply to
        // targetType. attrValue is printed through its own toString, and a null field prints as
        // "null".
        return "StrategyAction{index=" + index + ", delay=" + delay + ", attrType=" + attrType
                + ", attrName=" + attrName + ", attrValue=" + attrValue + ", targetType=" + targetType
                + ", ieeeAddr=" + ieeeAddr + ", targetEp=" + targetEp + ", nwkAddr=" + nwkAddr
                + ", sceneId=" + sceneId + ", strategyId=" + strategyId + "}";
    }
}
