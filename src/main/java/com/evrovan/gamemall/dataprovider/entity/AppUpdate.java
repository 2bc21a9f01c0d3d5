/*
 * Serializable result of an update check: the target version's code and name, its download URL and
 * notes, and two flags for whether to update and whether the update is forced.
 */
package com.evrovan.gamemall.dataprovider.entity;

import java.io.Serializable;

/**
 * {
 * "download_url":"...",
 * "version_code":10110,
 * "version_name":"1.0.10",
 * "force":0,
 * "exists":1
 * }
 */
public class AppUpdate implements Serializable {
    private String updateInfo;
    private String versionName;
    private String downloadUrl;
    /**
     * versionCode has a setter but no getter in this class, so only code with field access can
     * read it back.
     */
    private Integer versionCode;
    /**
     * Both flags are boxed Booleans that stay null until set, so using getShouldUpdate() or
     * getForceUpdate() directly in an if test throws NullPointerException while unset.
     */
    private Boolean shouldUpdate;
    private Boolean forceUpdate;


    /**
     * Returns the boxed value as stored, including null.
     */
    public Boolean getShouldUpdate() {
        return shouldUpdate;
    }

    public void setShouldUpdate(Boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Sets versionName, which has no getter and is not read anywhere in this class.
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;

    }

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }


}
