/*
 * Implements ISecurity by forwarding every call, with arguments unchanged, to the object from
 * PrivarexCoreServiceManager.getInstance() and returning its string. The class keeps no state of
 * its own.
 */
package com.v2.clhttpclient.api.security;

import com.v2.clhttpclient.api.PrivarexCoreServiceManager;

public class Security implements ISecurity {

    @Override
    public String encryptWithDES(String src, String type) {
        // getInstance() is called on each use rather than cached, so every call reaches whatever
        // instance the manager returns at that moment.
        return PrivarexCoreServiceManager.getInstance().encryptWithDES(src, type);
    }

    @Override
    public String signatureWithMD5(String src, String type) {
        return PrivarexCoreServiceManager.getInstance().signatureWithMD5(src, type);
    }

    @Override
    public String signatureWithMD5V1(String src, String type) {
        return PrivarexCoreServiceManager.getInstance().signatureWithMD5V1(src, type);
    }

    @Override
    public String signatureWithRSA(String src, String type) {
        return PrivarexCoreServiceManager.getInstance().signatureWithRSA(src, type);
    }
}
