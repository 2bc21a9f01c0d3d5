/*
 * Serializable bean for a topic: id, name, image url and list position. The one-argument
 * constructor leaves name and image url null, and index stays 0 until set.
 */
package com.evrovan.gamemall.dataprovider.entity;

import java.io.Serializable;

/**
 * 专题：id（如 "zt_xxx"）、名称、图片地址；index 为列表中的位置（从 1 起，统计用）
 */
public class Topic implements Serializable {
    public String id;
    public String name;
    public String imageUrl;
    public int index;

    public Topic(String id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public Topic(String id) {
        this(id, null, null);
    }

}
