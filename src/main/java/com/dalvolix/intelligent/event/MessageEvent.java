/*
 * Event object pairing an integer type code with an untyped payload. The public constants give the
 * codes 1 to 9, and receivers switch on msgType to decide how to read data.
 */
package com.dalvolix.intelligent.event;

public class MessageEvent {

    public static final int NewPageEvent = 1;
    public static final int ToCameraList = 2;
    public static final int ShowLoading = 3;
    public static final int HideLoading = 4;
    public static final int ShowToast = 5;
    public static final int SetTitle = 6;
    public static final int ClosePage = 7;
    public static final int ToCameraPreview = 8;
    public static final int ToLogin = 9;


    public int msgType;
    public Object data;


    public MessageEvent(int msgType,  Object data) {
        this.msgType = msgType;
        this.data = data;
    }

}
