package com.evrovan.gamemall.dataprovider.entity;

/**
 * Holder for one row of stats; totalCount is filled by GameGroups.groupGames with the size of the
 * group this row leads.
 */
public class DownloadStat {

    private long rowId;
    private String title;
    private String subtitle;
    private long firstSeen;
    private long startTime;
    private long endTime;
    private String label;
    private String summary;
    private String detailUrl;
    private String badge;
    private long sequence;
    private int level;
    private String imageUrl;
    private String extra;
    /**
     * Set from group size, for example a group of 3 entries gives 3.
     */
    private long totalCount;


    public void setLevel(int level) {

        this.level = level;
    }


    public void setFirstSeen(long firstSeen) {

        this.firstSeen = firstSeen;
    }


    public void setLabel(String label) {

        this.label = label;
    }

    public String getLabel() {

        return label;
    }

    public String getDetailUrl() {

        return detailUrl;
    }

    public void setTotalCount(long totalCount) {

        this.totalCount = totalCount;
    }

    public void setDetailUrl(String detailUrl) {

        this.detailUrl = detailUrl;
    }

    public String getSummary() {

        return summary;
    }

    public void setRowId(long rowId) {

        this.rowId = rowId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getRowId() {
        return rowId;
    }


    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }


    public void setBadge(String badge) {
        this.badge = badge;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBadge() {
        return badge;
    }

    public long getSequence() {
        return sequence;
    }

    public int getLevel() {
        return level;
    }

    public String getExtra() {
        return extra;
    }
}
