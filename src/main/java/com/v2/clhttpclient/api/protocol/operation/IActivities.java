/*
 * Declares calls that fetch device activity lists and H5 activity lists through callbacks, plus a
 * string key/value setter for operation parameters.
 */
package com.v2.clhttpclient.api.protocol.operation;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;

public interface IActivities extends IBaseConfig {

    <T extends GetActivityListResult> void getDeviceActivityList(String preFetchParam, CLCallback<T> callback) ;

    <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> callback) ;

    /**
     * Returns a boolean outcome instead of using a callback.
     */
    boolean setOperationParams(String key, String value);

}
