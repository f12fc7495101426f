/*
 * Holds one condition of a Strategy. A timer condition uses actTime. A trigger condition names a
 * device by ieeeAddr and endpointId and compares an attribute value with an operator. Strategy's
 * JSON constructor sets only the fields for the condition type, so the other fields stay null or
 * 0. index is the 1-based list position, which Strategy rewrites on every add or remove.
 */
package com.dalvolix.intelligent.local.model;

import java.io.Serializable;

public class StrategyCondition implements Serializable {
    private Strategy.AttributeType attrType;
    /**
     * Kept as a string even for numeric readings, because the parser reads "val" with getString.
     */
    private String attrValue;     // 属性值

    private Strategy.ConditionType condType; // 条件类型（定时，属性值）
    /**
     * Stored exactly as received in "time"; no parsing or validation happens here.
     */
    private String actTime; // 执行时间 22:11:11

    private String ieeeAddr;
    private int endpointId; // 触发条件-上传数据的节点id
    /**
     * Null when the incoming condition has no "op" or an unrecognised one.
     */
    private Strategy.OperatorType operatorType;
    private int index;

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    public Strategy.AttributeType getAttrType() {
        return attrType;
    }

    public void setAttrType(Strategy.AttributeType attrType) {
        this.attrType = attrType;
    }

    public Strategy.ConditionType getCondType() {
        return condType;
    }

    public void setCondType(Strategy.ConditionType condType) {
        this.condType = condType;
    }


    public String getActTime() {
        return actTime;
    }

    public void setActTime(String actTime) {
        this.actTime = actTime;
    }

    public String getIeeeAddr() {
        return ieeeAddr;
    }

    public void setIeeeAddr(String ieeeAddr) {
        this.ieeeAddr = ieeeAddr;
    }

    public int getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(int endpointId) {
        this.endpointId = endpointId;
    }

    public Strategy.OperatorType getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(Strategy.OperatorType operatorType) {
        this.operatorType = operatorType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "StrategyCondition{" +
                "condType=" + condType +
                ", actTime='" + actTime + '\'' +
                ", ieeeAddr='" + ieeeAddr + '\'' +
                ", endpointId=" + endpointId +
                ", operatorType=" + operatorType +
                ", attrType=" + attrType +
                ", index=" + index +
                ", attrValue='" + attrValue + '\'' +
                '}';
    }
}
