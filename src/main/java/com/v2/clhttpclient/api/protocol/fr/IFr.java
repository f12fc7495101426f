/*
 * Declares face-recognition calls that take face URL lists, face IDs or user data, each returning
 * nothing and handing a result bounded by EsdRequestResult or a list-result model to its
 * CLCallback. setFrParams stands apart as a key/value setter that answers directly.
 */
package com.v2.clhttpclient.api.protocol.fr;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetFaceInfoListResult;
import com.v2.clhttpclient.api.model.GetFacePropertyListResult;

/**
 * 人脸识别的对外接口方式定义
 *
 */
public interface IFr extends IBaseConfig {

    public <T extends EsdRequestResult> void updateFaceInfo(String actionType, String userData, String faceUrlList, String faceId, CLCallback<T> callback);

    public <T extends EsdRequestResult> void updateFacePic(String actionType, String faceUrlList, CLCallback<T> callback) ;

    public <T extends GetFacePropertyListResult> void getFacePropertyList(String faceUrlList, CLCallback<T> callback);

    public <T extends GetFaceInfoListResult> void getFaceInfoList(String faceUrlList, String userData, CLCallback<T> callback);

    public <T extends EsdRequestResult> void unregisterFaceInfo(String userData, CLCallback<T> callback);

    /**
     * Unlike the other methods here, answers with a boolean rather than through a callback.
     */
    public boolean setFrParams(String key, String value);
}
