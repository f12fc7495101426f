// Stand-in for the camera vendor's XML helper: Simple XML serialisation of the settings beans.
package com.v2.clsdk.common.utils;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.Writer;

public class XmlUtils {
    private static final XmlUtils sInstance = new XmlUtils();
    private final Serializer mSerializer = new Persister();

    public static XmlUtils getInstance() {
        return sInstance;
    }

    public <T> T deserialize(Class<? extends T> type, String xml) throws Exception {
        return mSerializer.read(type, xml, false);
    }

    public void serialize(Object obj, Writer writer) throws Exception {
        mSerializer.write(obj, writer);
    }
}
