/*
 * Wire layouts for peer messages with fixed-size fields: a 12-byte header of three 32-bit words,
 * 256-byte string slots, a 532-byte account block and a 4-byte command. Each class implements
 * P2PMessage. getBytes writes fields at fixed offsets into a zero-filled buffer, and parse reads
 * the same offsets back. Sender and receiver must therefore agree on fixSize and on field
 * positions.
 */
package com.v3.clsdk.p2p;

import com.v2.clsdk.common.utils.ByteUtils;
import com.v2.clsdk.common.utils.LocaleUtils;
import com.v2.clsdk.common.utils.UtilException;

import java.io.UnsupportedEncodingException;

@SuppressWarnings("unused")
public class MessageDef {
    /**
     * Width in bytes of each string slot; it sets StringMessage's size and the account and
     * password slots of AccountMessage.
     */
    public static final int MAX_CONFIGURATION_VALUE_LEN = 256;

    private MessageDef() {

    }

    public static class MessageHeader implements P2PMessage {

        public static final int fixSize = 12; // byte

        private int word0;
        private int word1;
        private int word2;

        public MessageHeader(int word0, int word1, int word2) {
            this.word0 = word0;
            this.word1 = word1;
            this.word2 = word2;
        }

        @Override
        public byte[] getBytes() throws UtilException {
            byte[] buffer = new byte[fixSize];

            // Words are written in field order at offsets 0, 4 and 8, each converted by
            // ByteUtils.integerToFourBytes.
            System.arraycopy(ByteUtils.integerToFourBytes(word0), 0, buffer, 0, 4);
            System.arraycopy(ByteUtils.integerToFourBytes(word1), 0, buffer, 4, 4);
            System.arraycopy(ByteUtils.integerToFourBytes(word2), 0, buffer, 8, 4);

            return buffer;
        }

        @Override
        public void parse(byte[] content) throws UtilException {
            byte[] tmpValue = new byte[5];

            // One scratch buffer is reused for all three words, and each copy overwrites its first
            // 4 bytes; content needs at least 12 bytes.
            System.arraycopy(content, 0, tmpValue, 0, 4);
            word0 = (int) ByteUtils.fourBytesToLong(tmpValue);
            System.arraycopy(content, 4, tmpValue, 0, 4);
            word1 = (int) ByteUtils.fourBytesToLong(tmpValue);
            System.arraycopy(content, 8, tmpValue, 0, 4);
            word2 = (int) ByteUtils.fourBytesToLong(tmpValue);
        }
    }

    public static class StringMessage implements P2PMessage {

        public static final int fixSize = MAX_CONFIGURATION_VALUE_LEN;
        private String value;

        public StringMessage(String value) {
            this.value = value;
        }

        @Override
        public byte[] getBytes() throws UnsupportedEncodingException {
            byte[] buffer = new byte[fixSize];

            // The UTF-8 bytes go at offset 0 and the rest of the buffer stays zero. A value whose
            // UTF-8 form is longer than 256 bytes makes arraycopy throw, so callers must keep
            // values within fixSize.
            System.arraycopy(value.getBytes("UTF-8"), 0, buffer, 0,
                    value.getBytes("UTF-8").length);

            return buffer;
        }

        public String getValue() {
            return value;
        }

        @Override
        public void parse(byte[] content) {
            // The copy fills bytes 0 to 255 of this 257-byte buffer, so byte 256 always stays
            // zero; content must hold at least 256 bytes.
            byte[] tmpValue = new byte[257];

            System.arraycopy(content, 0, tmpValue, 0, 256);
            value = ByteUtils.byteArrayToString(tmpValue, 0, -1);
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class AccountMessage implements P2PMessage {

        /**
         * Layout: account at bytes 0 to 255, password at 256 to 511 and locale at 512 to 531, 532
         * bytes in total.
         */
        public static final int fixSize = MAX_CONFIGURATION_VALUE_LEN
                + MAX_CONFIGURATION_VALUE_LEN + 20;
        private String account;
        private String password;
        private String locale;

        public AccountMessage(String account, String password) {
            this.account = account;
            this.password = password;
            // The locale is taken once, at construction, from LocaleUtils, not each time getBytes
            // runs.
            this.locale = LocaleUtils.getLocale();
        }

        @Override
        public byte[] getBytes() throws UnsupportedEncodingException {
            byte[] buffer = new byte[fixSize];

            // Each field is copied to the start of its slot and zero-padded. As with
            // StringMessage, account and password must encode to at most 256 bytes and locale to
            // at most 20, or arraycopy throws.
            System.arraycopy(account.getBytes("UTF-8"), 0, buffer, 0,
                    account.getBytes("UTF-8").length);
            System.arraycopy(password.getBytes("UTF-8"), 0, buffer,
                    MAX_CONFIGURATION_VALUE_LEN, password.getBytes("UTF-8").length);
            System.arraycopy(locale.getBytes("UTF-8"), 0, buffer,
                    MAX_CONFIGURATION_VALUE_LEN + MAX_CONFIGURATION_VALUE_LEN,
                    locale.getBytes("UTF-8").length);

            return buffer;
        }

        @Override
        public void parse(byte[] content) {
            // content must hold at least 532 bytes for the three copies from offsets 0, 256 and
            // 512.
            byte[] tmpValue = new byte[257];

            System.arraycopy(content, 0, tmpValue, 0, 256);
            this.account = ByteUtils.byteArrayToString(tmpValue, 0, -1);
            System.arraycopy(content, 256, tmpValue, 0, 256);
            this.password = ByteUtils.byteArrayToString(tmpValue, 0, -1);
            System.arraycopy(content, 512, tmpValue, 0, 20);
            this.locale = ByteUtils.byteArrayToString(tmpValue, 0, -1);
        }
    }

    public static class HolePunchMessage implements P2PMessage {

        public static final int fixSize = 4;
        /**
         * Defaults to CMD_SetDeviceConfiguration; the field is public, so callers can send a
         * different command word.
         */
        public int cmd = PeerMessage.UserCmd.CMD_SetDeviceConfiguration;

        @Override
        public byte[] getBytes() throws UtilException {
            byte[] buffer = new byte[fixSize];

            System.arraycopy(ByteUtils.integerToFourBytes(cmd), 0, buffer, 0, 4);

            return buffer;
        }

        /**
         * parse ignores content and leaves cmd unchanged.
         */
        @Override
        public void parse(byte[] content) {
        }
    }
}
