/*
 * Serializable bean for a titled text entry linked to a game by gid, with a date and a boxed id.
 */
package com.evrovan.gamemall.dataprovider.entity;

import java.io.Serializable;

/**
 * A news or guide entry; id is a boxed Integer and may be null when unset.
 */
public class Feedback implements Serializable {
    private String title;
    private String gid;
    /**
     * The date is kept as an unparsed String, so no format is checked here.
     */
    private String date;
    private String content;
    private Integer id;

    /**
     * Returns the boxed id unchanged; assigning it to an int unboxes it and throws
     * NullPointerException while it is null.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

}
