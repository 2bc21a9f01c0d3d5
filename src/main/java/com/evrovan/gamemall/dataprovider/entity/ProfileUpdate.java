package com.evrovan.gamemall.dataprovider.entity;

/**
 * An installed app as the scan lists it (label, package name, version code). Write-only holder:
 * no getters, so its fields are read only by reflection or serialization.
 */
public class ProfileUpdate {

    private String label;
    private String packageName;
    private String versionCode;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

}
