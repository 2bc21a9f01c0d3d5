/*
 * Serializable category entry filled in one step by its constructor; the fields stay public and
 * can be changed later.
 */
package com.evrovan.gamemall.dataprovider.entity;

import java.io.Serializable;

public class Category implements Serializable {
    public String name;
    public Integer cateId;
    public Integer count;
    public String img;
    public String desc;

    /**
     * Takes every field in declaration order; cateId and count are boxed, so null is accepted and
     * later unboxing must check for it.
     */
    public Category(String name, Integer cateId, Integer count, String img, String desc) {
        super();
        this.name = name;
        this.cateId = cateId;
        this.count = count;
        this.img = img;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "Category [name=" + name + ", cateId=" + cateId + ", count="
                + count + ", img=" + img + ", desc=" + desc + "]";
    }

}
