/*
 * Serializable public-field holder for one carousel slide: image, link, type code, sort order,
 * text and an optional linked Game.
 */
package com.evrovan.gamemall.dataprovider.entity;

import java.io.Serializable;

public class Carousel implements Serializable {
    public String url;
    public int type;
    public String img;
    public String gid;
    public String id;
    public String description;
    public String name;
    public Game game;
    public int sortOrder;

    /**
     * Prints only type, url and img; all other fields are omitted.
     */
    @Override
    public String toString() {
        return "Carousel [type=" + type + ", url=" + url + ", img=" + img
                + "]";
    }
}
