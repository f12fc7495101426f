/*
 * Part of the link SDK CoAP stand-in: the RFC 7252 message format (header, token, the Observe and
 * Uri-Path options, payload) that the phone and the device stand-in exchange over UDP.
 */
package com.aliyun.alink.linksdk.alcs.coap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Turns a message into RFC 7252 bytes and back: a four-byte header, the token, options coded as
 * deltas from the previous option number, then a 0xFF marker and the payload. Only Observe and
 * Uri-Path are written or read, and other received options are skipped. An Observe value takes one
 * byte here, where RFC 7252 allows up to three.
 */
public final class AlcsCoAPCodec {
    static final int OPTION_OBSERVE = 6;
    static final int OPTION_URI_PATH = 11;

    public static final class Message {
        public int type;
        public int code;
        public int messageId;
        public byte[] token = new byte[0];
        public Integer observe;
        public String path = "";
        public byte[] payload = new byte[0];

        void copy(Message m) {
            type = m.type;
            code = m.code;
            messageId = m.messageId;
            token = m.token;
            observe = m.observe;
            path = m.path;
            payload = m.payload;
        }

        public boolean isRequest() {
            return code >= 1 && code <= 31;
        }
    }

    private AlcsCoAPCodec() {
    }

    public static byte[] encode(Message m) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x40 | (m.type << 4) | m.token.length);
        out.write(m.code);
        out.write(m.messageId >> 8 & 0xff);
        out.write(m.messageId & 0xff);
        out.write(m.token, 0, m.token.length);
        int last = 0;
        if (m.observe != null) {
            last = option(out, last, OPTION_OBSERVE, m.observe == 0 ? new byte[0] : new byte[]{(byte) (int) m.observe});
        }
        for (String segment : m.path.split("/")) {
            if (!segment.isEmpty()) last = option(out, last, OPTION_URI_PATH, segment.getBytes(StandardCharsets.UTF_8));
        }
        if (m.payload.length > 0) {
            out.write(0xff);
            out.write(m.payload, 0, m.payload.length);
        }
        return out.toByteArray();
    }

    public static Message decode(byte[] data, int length) {
        Message m = new Message();
        m.type = data[0] >> 4 & 0x3;
        int tkl = data[0] & 0xf;
        m.code = data[1] & 0xff;
        m.messageId = (data[2] & 0xff) << 8 | data[3] & 0xff;
        m.token = Arrays.copyOfRange(data, 4, 4 + tkl);
        int i = 4 + tkl, number = 0;
        StringBuilder path = new StringBuilder();
        while (i < length && (data[i] & 0xff) != 0xff) {
            int delta = data[i] >> 4 & 0xf, len = data[i] & 0xf;
            i++;
            if (delta == 13) delta = 13 + (data[i++] & 0xff);
            else if (delta == 14) { delta = 269 + ((data[i] & 0xff) << 8 | data[i + 1] & 0xff); i += 2; }
            if (len == 13) len = 13 + (data[i++] & 0xff);
            else if (len == 14) { len = 269 + ((data[i] & 0xff) << 8 | data[i + 1] & 0xff); i += 2; }
            number += delta;
            if (number == OPTION_URI_PATH) path.append('/').append(new String(data, i, len, StandardCharsets.UTF_8));
            if (number == OPTION_OBSERVE) m.observe = len == 0 ? 0 : data[i] & 0xff;
            i += len;
        }
        m.path = path.toString();
        if (i < length) m.payload = Arrays.copyOfRange(data, i + 1, length);
        return m;
    }

    private static int option(ByteArrayOutputStream out, int last, int number, byte[] value) {
        int delta = number - last;
        int len = value.length;
        out.write((nibble(delta) << 4) | nibble(len));
        extended(out, delta);
        extended(out, len);
        out.write(value, 0, value.length);
        return number;
    }

    private static int nibble(int v) {
        return v < 13 ? v : v < 269 ? 13 : 14;
    }

    private static void extended(ByteArrayOutputStream out, int v) {
        if (v >= 269) {
            out.write((v - 269) >> 8 & 0xff);
            out.write((v - 269) & 0xff);
        } else if (v >= 13) {
            out.write(v - 13);
        }
    }
}
