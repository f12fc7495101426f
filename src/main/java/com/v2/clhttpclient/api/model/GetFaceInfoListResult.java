/*
 * Carries the device service's face list; each FaceInfo pairs a personid with its facename, and
 * getFaceList returns the stored list itself, null until filled.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * Registered faces.
 */
public class GetFaceInfoListResult extends EsdRequestResult {
    private List<FaceInfo> faceList;

    public List<FaceInfo> getFaceList() {
        return faceList;
    }

    public static class FaceInfo {
        private String personid;
        private String facename;

        public String getPersonid() {
            return personid;
        }

        public String getFacename() {
            return facename;
        }
    }
}
