/*
 * Getter/setter bean for one item tied to a game by gid and packageName: id, level, card number
 * with its usage and description text, remaining and total counts, acquired and expiry times,
 * icon, and an open field.
 */
package com.evrovan.gamemall.dataprovider.entity;

/**
 * A gift or gift pack as the server sends it; groupSize is filled by GameGroups.groupGames with
 * the size of the group this row leads.
 */
public class DownloadStat {

    /**
     * Primitive id, so an unset row reports 0.
     */
    private long id;
    private String open;
    private String icon;
    /**
     * acquiredAt and expiredAt are plain longs with no unit enforced here; both stay 0 until set.
     */
    private long acquiredAt;
    private long expiredAt;
    /**
     * remainsCount and totalCount are independent; nothing here keeps remainsCount at or below
     * totalCount or stops negatives.
     */
    private long remainsCount;
    private String desc;
    private String usage;
    private String cardNo;
    private String gid;
    private long totalCount;
    /**
     * level is an int while the counts are longs; setLevel stores its value as given.
     */
    private int level;
    private String packageName;
    private String gameName;
    /**
     * Declared long, but groupGames passes an int list size that widens on assignment; a row that
     * has never been picked for a group keeps 0.
     */
    private long groupSize;


    public void setLevel(int level) {

        this.level = level;
    }


    public void setAcquiredAt(long acquiredAt) {

        this.acquiredAt = acquiredAt;
    }


    public void setDesc(String desc) {

        this.desc = desc;
    }

    public String getDesc() {

        return desc;
    }

    public String getCardNo() {

        return cardNo;
    }

    /**
     * Stored with no check, so a later groupGames call on a row that is shared overwrites the
     * earlier size.
     */
    public void setGroupSize(long groupSize) {

        this.groupSize = groupSize;
    }

    public void setCardNo(String cardNo) {

        this.cardNo = cardNo;
    }

    public String getUsage() {

        return usage;
    }

    public void setId(long id) {

        this.id = id;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public long getGroupSize() {
        return groupSize;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public long getId() {
        return id;
    }


    public void setRemainsCount(long remainsCount) {
        this.remainsCount = remainsCount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOpen() {
        return open;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIcon() {
        return icon;
    }


    public void setGid(String gid) {
        this.gid = gid;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public long getRemainsCount() {
        return remainsCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGid() {
        return gid;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public int getLevel() {
        return level;
    }

    public String getGameName() {
        return gameName;
    }
}
