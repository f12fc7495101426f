package com.dalvolix.intelligent.local.connection;

import android.os.Bundle;

/**
 * EventMessage class for EventBus.
 */
public class EventMessage {
    /**
     * One key holds either a string or an int, depending on the constructor used, so getMessage
     * and getStrId read the same slot with different types.
     */
    private static final String KEY_STRING = "string_message";

    private String eventType;
    private int messageType;
    private Bundle bundle;
    private Object eventData;
    private String exception;

    public EventMessage() {

    }

    /**
     * Constructor
     *
     * @param eventType   EventType
     * @param messageType messageType
     */
    EventMessage(String eventType, int messageType) {
        this.eventType = eventType;
        this.messageType = messageType;
    }

    /**
     * Constructor
     *
     * @param eventType   EventType
     * @param messageType messageType
     * @param bundle      Bundle
     */
    EventMessage(String eventType, int messageType, Bundle bundle) {
        this.eventType = eventType;
        this.messageType = messageType;
        this.bundle = bundle;
    }

    /**
     * Constructor
     *
     * @param eventType   EventType
     * @param messageType messageType
     * @param message     String Message
     */
    EventMessage(String eventType, int messageType, String message) {
        this.eventType = eventType;
        this.messageType = messageType;
        // The string and int constructors create their own bundle; the bundle constructor keeps
        // the caller's bundle, which may be null.
        this.bundle = new Bundle();
        this.bundle.putString(KEY_STRING, message);
    }

    /**
     * Constructor
     *
     * @param eventType   EventType
     * @param messageType messageType
     * @param strId       String ID
     */
    EventMessage(String eventType, int messageType, int strId) {
        this.eventType = eventType;
        this.messageType = messageType;
        this.bundle = new Bundle();
        this.bundle.putInt(KEY_STRING, strId);
    }

    /**
     * Constructor
     *
     * @param eventType   EventType
     * @param messageType messageType
     * @param eventData   eventData
     */
    EventMessage(String eventType, int messageType, Object eventData) {
        this.eventType = eventType;
        this.messageType = messageType;
        this.eventData = eventData;
    }

    /**
     * Constructor
     *
     * @param eventType   EventType
     * @param messageType messageType
     * @param eventData   eventData
     * @param exception   Exception
     */
    EventMessage(String eventType, int messageType, Object eventData, String exception) {
        this.eventType = eventType;
        this.messageType = messageType;
        this.eventData = eventData;
        this.exception = exception;
    }

    /**
     * Get Exception.
     *
     * @return Exception
     */
    public String getException() {
        // Never returns null; an unset exception comes back as an empty string.
        return exception == null ? "" : exception;
    }

    /**
     * get StringId.
     *
     * @return string id
     */
    public int getStrId() {
        // Returns 0 when there is no bundle or no int under the key, so 0 cannot be told apart
        // from "not set".
        int strId = 0;

        if (bundle != null) {
            strId = bundle.getInt(KEY_STRING);
        }

        return strId;
    }

    /**
     * Get string message.
     *
     * @return message
     */
    public String getMessage() {
        // Returns null when there is no bundle or the key holds no string, as with the int
        // constructor.
        String msg = null;

        if (bundle != null) {
            msg = bundle.getString(KEY_STRING);
        }

        return msg;
    }

    /**
     * Get event data.
     *
     * @return EventData
     */
    public Object getEventData() {
        return eventData;
    }

    /**
     * Get message type.
     *
     * @return messageType
     */
    public int getMessageType() {
        return messageType;
    }

    /**
     * Set message type.
     *
     * @param messageType messageType
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Get event type.
     *
     * @return event type
     */
    public String getEventType() {
        // An unset event type comes back as an empty string, so subscribers can call equals on it
        // without a null check.
        return eventType == null ? "" : eventType;
    }

    /**
     * Set event type.
     *
     * @param eventType event type
     */
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * get bundle.
     *
     * @return bundle
     */
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * set bundle.
     *
     * @param bundle bundle
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
