// Stand-in for the camera vendor's checked helper exception: a failure reading or writing a
// message's bytes (text in an encoding the message cannot carry).
package com.v2.clsdk.common.utils;

import java.io.UnsupportedEncodingException;

public class UtilException extends UnsupportedEncodingException {
    public UtilException(String message) {
        super(message);
    }
}
