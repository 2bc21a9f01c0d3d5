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
    /**
     * The sample JSON keys use snake_case ("download_url", "version_code") while these fields do
     * not, so any mapping between them happens outside this class.
     */
    private String url;
    private String name;
    private String versionName;
    private Integer versionCode;
    /**
     * Boxed Booleans, while the sample sends force and exists as 0 or 1; getters may return null
     * when unset, so unboxing them can throw.
     */
    private Boolean forceUpdate;
    private Boolean hasUpdate;


    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Sets name, which has no getter and is not read anywhere in this class.
     */
    public void setName(String name) {
        this.name = name;

    }

    public Boolean getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(Boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }


}
