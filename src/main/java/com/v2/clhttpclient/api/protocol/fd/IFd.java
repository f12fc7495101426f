/*
 * Declares face-data calls keyed by a device ID: saving a face, listing faces and face pictures,
 * and deleting faces, each passing its typed result to a CLCallback. getFacePic differs, since it
 * returns a String directly rather than using a callback.
 */
package com.v2.clhttpclient.api.protocol.fd;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.DeleteFaceInfoResult;
import com.v2.clhttpclient.api.model.GetDeviceFaceResult;
import com.v2.clhttpclient.api.model.GetFacePicResult;
import com.v2.clhttpclient.api.model.SaveFaceInfoResult;

import java.util.List;

public interface IFd extends IBaseConfig {

    public <T extends SaveFaceInfoResult> void saveFaceInfo(String did, String name, String relation, String userData, CLCallback<T> callback);

    public <T extends GetFacePicResult> void getFacePicList(String did, String userData, CLCallback<T> callback);

    /**
     * Takes a list of face entries rather than a single one.
     */
    public <T extends DeleteFaceInfoResult> void deleteFaceInfo(String did, List<String> faceList, CLCallback<T> callback);

    public <T extends GetDeviceFaceResult> void getDeviceFaceList(String did, String userData, CLCallback<T> callback);

    public String getFacePic(String faceUrlList, String userData);
}
