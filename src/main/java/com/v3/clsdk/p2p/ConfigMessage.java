/*
 * Fixed-size binary payloads for camera configuration pushes. Each nested P2PMessage writes its
 * fields into a new byte array in getBytes and reads them back from the start of a received array
 * in parse. The outer class only groups them and cannot be instantiated.
 */
package com.v3.clsdk.p2p;

import com.v2.clsdk.common.utils.ByteUtils;
import com.v2.clsdk.common.utils.UtilException;

public class ConfigMessage {

    private ConfigMessage() {

    }

    public static class PushCameraTime implements P2PMessage {
        public static final int fixSize = 8;
        private long timestamp;

        @Override
        public byte[] getBytes() throws UtilException {
            byte[] buffer = new byte[fixSize];

            // The 64-bit timestamp is split into two 4-byte words: the low 32 bits go at offset 0
            // and the high 32 bits at offset 4. For example, 0x100000002 writes words 2 and 1.
            System.arraycopy(ByteUtils.integerToFourBytes((int) timestamp), 0, buffer, 0, 4);
            System.arraycopy(ByteUtils.integerToFourBytes((int) (timestamp >> 32)), 0, buffer, 4, 4);

            return buffer;
        }

        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public void parse(byte[] content) throws UtilException {
            byte[] timeBuf = new byte[8];

            // content must hold at least 8 bytes, or arraycopy throws IndexOutOfBoundsException;
            // bytes past the eighth are ignored.
            System.arraycopy(content, 0, timeBuf, 0, 8);
            timestamp = ByteUtils.eightBytesToLong(timeBuf);
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    public static class PushStubStatus implements P2PMessage {
        public static final int fixSize = 4;
        private int status;

        @Override
        public byte[] getBytes() throws UtilException {
            byte[] buffer = new byte[fixSize];

            System.arraycopy(ByteUtils.integerToFourBytes(status), 0, buffer, 0, 4);
            return buffer;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public void parse(byte[] content) throws UtilException {
            byte[] statusBuf = new byte[4];
            // Only the first 4 bytes of content are read, so content must be at least that long.
            System.arraycopy(content, 0, statusBuf, 0, 4);

            status = (int) ByteUtils.fourBytesToLong(statusBuf);
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
