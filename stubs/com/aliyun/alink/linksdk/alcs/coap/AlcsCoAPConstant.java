/*
 * Stand-in for the link SDK's CoAP constants (not served by any registry): RFC 7252 codes and types.
 */
package com.aliyun.alink.linksdk.alcs.coap;

public class AlcsCoAPConstant {
    public enum Code {
        GET(1), POST(2), PUT(3), DELETE(4);
        public final int value;

        Code(int value) {
            this.value = value;
        }
    }

    public enum Type {
        CON(0), NON(1), ACK(2), RST(3);
        public final int value;

        Type(int value) {
            this.value = value;
        }
    }

    public enum ResponseCode {
        CONTENT(0x45), BAD_REQUEST(0x80), NOT_FOUND(0x84);
        public final int value;

        ResponseCode(int value) {
            this.value = value;
        }
    }
}
