/*
 * Maps the store login answer: data holds the user's id, sessionid and token plus one
 * StoreVirUsrListInfo per store. Each store entry pairs its SMBStoreInfo with a VirtualUserInfo
 * carrying username, password, unifiedId and token. The status code and msg come from
 * SMBRequestResult, and data stays null unless filled.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * Store login: the session and the stores of the user.
 */
public class SMBLoginResult extends SMBRequestResult {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public static class LoginData {
        private String id;
        private String sessionid;
        private String token;
        /**
         * One entry per store; the getter returns the stored list itself, null until filled.
         */
        private List<StoreVirUsrListInfo> storeVirUsrList;

        public String getId() {
            return id;
        }

        public String getSessionid() {
            return sessionid;
        }

        public String getToken() {
            return token;
        }

        public List<StoreVirUsrListInfo> getStoreVirUsrList() {
            return storeVirUsrList;
        }
    }

    /**
     * A store and the virtual user that signs in its cameras.
     */
    public static class StoreVirUsrListInfo {
        private SMBStoreInfo storeTree;
        private VirtualUserInfo virtualUser;

        public SMBStoreInfo getStoreTree() {
            return storeTree;
        }

        public VirtualUserInfo getVirtualUser() {
            return virtualUser;
        }

        /**
         * Carries its own token, separate from LoginData.token.
         */
        public static class VirtualUserInfo {
            private String username;
            private String password;
            private String unifiedId;
            private String token;

            public String getUsername() {
                return username;
            }

            public String getPassword() {
                return password;
            }

            public String getUnifiedId() {
                return unifiedId;
            }

            public String getToken() {
                return token;
            }
        }
    }
}
