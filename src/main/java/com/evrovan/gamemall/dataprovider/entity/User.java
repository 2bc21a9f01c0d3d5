/*
 * Account profile bean in the JSON shape above: abbreviated name, nickname, email fields, creation
 * and last-seen times and addresses, four portrait images, real-name fields, region, source and a
 * status code. Most fields are write-only here: only nickname and portrait have getters, while
 * toString prints every field.
 */
package com.evrovan.gamemall.dataprovider.entity;

/**
 * {"abbrName":""
 * ,"createIp":"","createTime":1330510152000,"email"
 * :"","emailName":"","lastIp"
 * :""
 * ,"lastTime":1330510152000,"nickname":""
 * ,"portrait":"","portrait150"
 * :"","portrait65":"","portraitbig":""
 * ,"realBirth":"","realId":"","realName"
 * :"","region":"","source":"","status":0}
 */
public class User {

    private String abbrName;
    private String createIp;
    /**
     * createTime and lastTime are primitive longs, so absent values read as 0 rather than null.
     */
    private long createTime;
    private String email;
    private String emailName;
    private String lastIp;
    private long lastTime;
    private String nickname;
    /**
     * Four separate portrait fields, each with its own setter; only portrait can be read back
     * through a getter.
     */
    private String portrait;
    private String portrait150;
    private String portrait65;
    private String portraitbig;
    private String realBirth;
    private String realId;
    /**
     * realName has no setter, so through this class's methods it stays null and toString prints
     * realName=null.
     */
    private String realName;
    private String region;
    private String source;
    /**
     * Primitive int status, 0 when never set.
     */
    private int status;

    public String getNickname() {
        return nickname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setAbbrName(String abbrName) {
        this.abbrName = abbrName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailName(String emailName) {
        this.emailName = emailName;
    }

    public void setLastIp(String lastIp) {
        this.lastIp = lastIp;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPortrait150(String portrait150) {
        this.portrait150 = portrait150;
    }

    public void setPortrait65(String portrait65) {
        this.portrait65 = portrait65;
    }

    public void setPortraitbig(String portraitbig) {
        this.portraitbig = portraitbig;
    }

    public void setRealBirth(String realBirth) {
        this.realBirth = realBirth;
    }

    public void setRealId(String realId) {
        this.realId = realId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Prints every field, including email, the IP fields and the real-name fields, so anything
     * that logs a User logs those values too.
     */
    @Override
    public String toString() {
        return "User [abbrName=" + abbrName + ", createIp=" + createIp
                + ", createTime=" + createTime + ", email=" + email
                + ", emailName=" + emailName + ", lastIp=" + lastIp
                + ", lastTime=" + lastTime + ", nickname=" + nickname
                + ", portrait=" + portrait + ", portrait150=" + portrait150
                + ", portrait65=" + portrait65 + ", portraitbig=" + portraitbig
                + ", realBirth=" + realBirth + ", realId=" + realId
                + ", realName=" + realName + ", region=" + region + ", source="
                + source + ", status=" + status + "]";
    }
}
