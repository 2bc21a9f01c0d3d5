package com.evrovan.gamemall.dataprovider.entity;

import java.io.Serializable;

/**
 * Feedback entry; type is a boxed Integer and may be null when unset.
 */
public class Feedback implements Serializable {
    private String content;
    private String contact;
    private String version;
    private String device;
    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDevice() {
        return device;
    }

}
