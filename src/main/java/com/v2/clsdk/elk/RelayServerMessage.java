/*
 * Each message keeps package-private fields and a Builder that fills a single instance in place.
 * Its writeTo emits the fields in field-number order, and its parse reads tags until the input
 * ends. A nested message is written as a length-delimited field holding its own toByteArray
 * output. It is read back by parsing those bytes with a fresh CodedInputStream. Enums travel as
 * their Java ordinal, so the order of the enum constants is the wire numbering.
 * RelayMessage.parseFrom is the only public decoder, and it reports every read failure as
 * InvalidProtocolBufferException.
 */
package com.v2.clsdk.elk;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The relay server's log messages in protobuf wire format, written out by hand with the protobuf
 * runtime's coded streams (only the messages, fields and calls the log path uses).
 * RelayMessage{1 messageType, 2 deviceLog}; DeviceLog{1 requestid, 2 deviceno, 3 appactions,
 * 4 network, 5 deviceinfo, 6 time}; DeviceInfo{1 devicetype, 2 version, 3 imei, 4 ostype,
 * 5 osversion, 6 channel}; DeviceAction{1 actiontype, 2 properties}; MapFieldEntry{1 key, 2 value}.
 */
public final class RelayServerMessage {
    private RelayServerMessage() {
    }

    /**
     * Shared base: subclasses supply only writeTo, and toByteArray plus the two helpers turn that
     * into bytes and leave out absent fields.
     */
    abstract static class Msg {
        abstract void writeTo(CodedOutputStream out) throws IOException;

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                // CodedOutputStream buffers internally, so without this flush the byte array could
                // be missing the tail of the message.
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // The IOException is wrapped in an unchecked IllegalStateException, so toByteArray
                // and its callers declare no checked exception.
                throw new IllegalStateException(e);
            }
        }

        static void writeString(CodedOutputStream out, int field, String s) throws IOException {
            // A null string is left out of the output instead of being written as empty; parsing
            // then leaves that field null.
            if (s != null) out.writeString(field, s);
        }

        static void writeMsg(CodedOutputStream out, int field, Msg m) throws IOException {
            // Re-encodes the whole nested subtree on every call and writes it as one
            // length-delimited field; a null message writes nothing.
            if (m != null) out.writeByteArray(field, m.toByteArray());
        }
    }

    public static final class MapFieldEntry extends Msg {
        String key;
        String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        void writeTo(CodedOutputStream out) throws IOException {
            writeString(out, 1, key);
            writeString(out, 2, value);
        }

        static MapFieldEntry parse(CodedInputStream in) throws IOException {
            MapFieldEntry m = new MapFieldEntry();
            // readTag returns 0 at end of input, which ends the loop. tag >>> 3 drops the three
            // wire-type bits to get the field number: tag 18 is (2 << 3) | 2, which gives field 2.
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    case 1: m.key = in.readString(); break;
                    case 2: m.value = in.readString(); break;
                    // Unknown field numbers are skipped according to their wire type, so extra
                    // fields from a sender do not stop parsing.
                    default: in.skipField(tag);
                }
            }
            return m;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * build returns the same instance the setters filled, not a copy, so any setter call after
         * build also changes the built message.
         */
        public static final class Builder {
            private final MapFieldEntry m = new MapFieldEntry();

            public Builder setKey(String key) {
                m.key = key;
                return this;
            }

            public Builder setValue(String value) {
                m.value = value;
                return this;
            }

            public MapFieldEntry build() {
                return m;
            }
        }
    }

    public static final class DeviceAction extends Msg {
        public enum ACTIONTYPE {
            APP_OPEN
        }

        ACTIONTYPE actiontype;
        /**
         * Repeated field: each entry is written as its own field-2 record, and parse appends one
         * entry per record in wire order.
         */
        final List<MapFieldEntry> properties = new ArrayList<>();

        public ACTIONTYPE getActiontype() {
            return actiontype;
        }

        public List<MapFieldEntry> getPropertiesList() {
            return properties;
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // The enum is written as its ordinal: APP_OPEN is 0.
            if (actiontype != null) out.writeEnum(1, actiontype.ordinal());
            for (MapFieldEntry e : properties) writeMsg(out, 2, e);
        }

        static DeviceAction parse(CodedInputStream in) throws IOException {
            DeviceAction m = new DeviceAction();
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    // values()[n] throws ArrayIndexOutOfBoundsException for a number with no
                    // constant, for example 1 here. Only the RuntimeException catch in parseFrom
                    // turns that into a parse error.
                    case 1: m.actiontype = ACTIONTYPE.values()[in.readEnum()]; break;
                    // The nested bytes are read whole and parsed with their own stream, so the
                    // inner readTag returns 0 exactly at the end of the entry.
                    case 2: m.properties.add(MapFieldEntry.parse(CodedInputStream.newInstance(in.readByteArray()))); break;
                    default: in.skipField(tag);
                }
            }
            return m;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final DeviceAction m = new DeviceAction();

            public Builder setActiontype(ACTIONTYPE type) {
                m.actiontype = type;
                return this;
            }

            public Builder addProperties(MapFieldEntry entry) {
                m.properties.add(entry);
                return this;
            }

            public DeviceAction build() {
                return m;
            }
        }
    }

    public static final class DeviceInfo extends Msg {
        public enum OSTYPE {
            ANDROID_OS
        }

        String devicetype;
        String version;
        String imei;
        OSTYPE ostype;
        String osversion;
        int channel;

        void writeTo(CodedOutputStream out) throws IOException {
            writeString(out, 1, devicetype);
            writeString(out, 2, version);
            writeString(out, 3, imei);
            if (ostype != null) out.writeEnum(4, ostype.ordinal());
            writeString(out, 5, osversion);
            // Unlike the string and enum fields, channel is always written, even when it is 0,
            // because an int has no unset state.
            out.writeInt32(6, channel);
        }

        static DeviceInfo parse(CodedInputStream in) throws IOException {
            DeviceInfo m = new DeviceInfo();
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    case 1: m.devicetype = in.readString(); break;
                    case 2: m.version = in.readString(); break;
                    case 3: m.imei = in.readString(); break;
                    case 4: m.ostype = OSTYPE.values()[in.readEnum()]; break;
                    case 5: m.osversion = in.readString(); break;
                    case 6: m.channel = in.readInt32(); break;
                    default: in.skipField(tag);
                }
            }
            return m;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final DeviceInfo m = new DeviceInfo();

            public Builder setDevicetype(String v) {
                m.devicetype = v;
                return this;
            }

            public Builder setVersion(String v) {
                m.version = v;
                return this;
            }

            public Builder setImei(String v) {
                m.imei = v;
                return this;
            }

            public Builder setOstype(OSTYPE v) {
                m.ostype = v;
                return this;
            }

            public Builder setOsversion(String v) {
                m.osversion = v;
                return this;
            }

            public Builder setChannel(int v) {
                m.channel = v;
                return this;
            }

            public DeviceInfo build() {
                return m;
            }
        }
    }

    public static final class DeviceLog extends Msg {
        public enum NETTYPE {
            /**
             * Wire numbers follow the declaration order: WIFI 0, G2 1, G3 2, G4 3, OTHER 4.
             * Reordering these constants changes the encoding.
             */
            WIFI, G2, G3, G4, OTHER
        }

        String requestid;
        String deviceno;
        final List<DeviceAction> appactions = new ArrayList<>();
        NETTYPE network;
        DeviceInfo deviceinfo;
        long time;

        public String getRequestid() {
            return requestid;
        }

        public NETTYPE getNetwork() {
            return network;
        }

        void writeTo(CodedOutputStream out) throws IOException {
            writeString(out, 1, requestid);
            writeString(out, 2, deviceno);
            for (DeviceAction a : appactions) writeMsg(out, 3, a);
            if (network != null) out.writeEnum(4, network.ordinal());
            writeMsg(out, 5, deviceinfo);
            // time is always written as int64 field 6, even when it is 0.
            out.writeInt64(6, time);
        }

        static DeviceLog parse(CodedInputStream in) throws IOException {
            DeviceLog m = new DeviceLog();
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    case 1: m.requestid = in.readString(); break;
                    case 2: m.deviceno = in.readString(); break;
                    case 3: m.appactions.add(DeviceAction.parse(CodedInputStream.newInstance(in.readByteArray()))); break;
                    case 4: m.network = NETTYPE.values()[in.readEnum()]; break;
                    // A second field 5 replaces the earlier deviceinfo instead of merging with it.
                    case 5: m.deviceinfo = DeviceInfo.parse(CodedInputStream.newInstance(in.readByteArray())); break;
                    case 6: m.time = in.readInt64(); break;
                    default: in.skipField(tag);
                }
            }
            return m;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final DeviceLog m = new DeviceLog();

            public Builder setRequestid(String v) {
                m.requestid = v;
                return this;
            }

            public Builder setDeviceno(String v) {
                m.deviceno = v;
                return this;
            }

            public Builder addAppactions(DeviceAction v) {
                m.appactions.add(v);
                return this;
            }

            /**
             * Appends in list order; a null list throws NullPointerException from
             * ArrayList.addAll.
             */
            public Builder addAllAppactions(List<DeviceAction> v) {
                m.appactions.addAll(v);
                return this;
            }

            public Builder setNetwork(NETTYPE v) {
                m.network = v;
                return this;
            }

            public Builder setDeviceinfo(DeviceInfo v) {
                m.deviceinfo = v;
                return this;
            }

            public Builder setTime(long v) {
                m.time = v;
                return this;
            }

            public DeviceLog build() {
                return m;
            }
        }
    }

    public static final class RelayMessage extends Msg {
        public enum MessageType {
            LOGCMD
        }

        MessageType messageType;
        DeviceLog deviceLog;

        public MessageType getMessageType() {
            return messageType;
        }

        public DeviceLog getDeviceLog() {
            return deviceLog;
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (messageType != null) out.writeEnum(1, messageType.ordinal());
            writeMsg(out, 2, deviceLog);
        }

        /**
         * The one public decoder: the nested parse methods are reached only through it.
         */
        public static RelayMessage parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            try {
                CodedInputStream in = CodedInputStream.newInstance(bytes);
                RelayMessage m = new RelayMessage();
                for (int tag; (tag = in.readTag()) != 0; ) {
                    switch (tag >>> 3) {
                        case 1: m.messageType = MessageType.values()[in.readEnum()]; break;
                        case 2: m.deviceLog = DeviceLog.parse(CodedInputStream.newInstance(in.readByteArray())); break;
                        default: in.skipField(tag);
                    }
                }
                return m;
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException | RuntimeException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final RelayMessage m = new RelayMessage();

            public Builder setMessageType(MessageType v) {
                m.messageType = v;
                return this;
            }

            public Builder setDeviceLog(DeviceLog v) {
                m.deviceLog = v;
                return this;
            }

            public RelayMessage build() {
                return m;
            }
        }
    }
}
