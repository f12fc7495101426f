// Stand-in for the camera vendor's device-data class token: its interface is what the data
// module proxy implements.
package com.v2.cldevicedata;

import com.v2.cldevicedata.protocol.IDeviceData;

public abstract class CLDeviceData implements IDeviceData {
}
