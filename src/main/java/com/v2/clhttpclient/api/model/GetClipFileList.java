package com.v2.clhttpclient.api.model;

import com.v2.clhttpclient.CloudManager;
import java.util.List;

/**
 * Saved clips: a page of files, and the time to continue from.
 */
public class GetClipFileList {
    private boolean has_more;
    private long last_clip_time;
    private List<ClipFileInfo> data_list;

    public boolean isHas_more() {
        return has_more;
    }

    public long getLast_clip_time() {
        return last_clip_time;
    }

    public List<ClipFileInfo> getData_list() {
        return data_list;
    }

    /**
     * One saved clip.
     */
    public static class ClipFileInfo {
        private String file_id;
        private String file_name;
        private long duration;
        private String device_id;
        private String file_url;

        public String getFile_name() {
            return file_name;
        }

        public long getDuration() {
            return duration;
        }

        /** The clip's address for the player, for the client clientId and the signed-in user. */
        public String getPlayingUrl(String clientId) {
            return String.format("%s?client_id=%s&device_id=%s&file_id=%s&token=%s", file_url, clientId,
                    device_id, file_id, CloudManager.getInstance().getToken());
        }
    }
}
