/*
 * Stand-in for the JAQ security SDK's exception (not served by any registry).
 */
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {
    public JAQException(String message) {
        super(message);
    }
}
