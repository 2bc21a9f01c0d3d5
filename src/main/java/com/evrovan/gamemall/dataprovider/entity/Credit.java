/*
 * Credit record parsed from the JSON shape above: a level, a display name, and total and used
 * amounts.
 */
package com.evrovan.gamemall.dataprovider.entity;

/**
 * {"level":1,"name":"\u521d\u7ea7\u7c73\u7c92","total":0,"used":0}
 */
public class Credit {

    /**
     * level, total and used are primitive longs, so a value that is never set reads as 0, not
     * null.
     */
    private long level;
    private String name;
    private long total;
    private long used;

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * total and used have setters but no getters; toString is the only method here that reads
     * them.
     */
    public void setTotal(long total) {
        this.total = total;
    }

    public void setUsed(long used) {
        this.used = used;
    }

    @Override
    public String toString() {
        return "Credit [level=" + level + ", name=" + name + ", total="
                + total + ", used=" + used + "]";
    }
}
