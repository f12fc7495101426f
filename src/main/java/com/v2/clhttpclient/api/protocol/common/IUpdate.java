package com.v2.clhttpclient.api.protocol.common;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.EsdCheckCompatibilityRet;

/** App compatibility check against the cameras. */
public interface IUpdate extends IBaseConfig {
    <T extends EsdCheckCompatibilityRet> void checkCompatibility(String os, String clientAppVersion, String[] cameraIds,
                                                                 boolean includeDisabled, String signFrom, String bundleId,
                                                                 CLCallback<T> callback);
}
