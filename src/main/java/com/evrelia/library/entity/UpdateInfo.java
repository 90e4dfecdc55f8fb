package com.evrelia.library.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the version check: the latest version code, its change log and download address.
 */
public class UpdateInfo {

    private int version;
    private String changelog;
    /**
     * The JSON key is update_url. Gson fills the fields directly, so no setters are needed.
     */
    @SerializedName("update_url")
    private String updateUrl;

    public int getVersion() {
        return version;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
