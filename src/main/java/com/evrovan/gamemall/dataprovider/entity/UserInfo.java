/*
 * Signed-in account state: username, password, session key, numeric user id, a timestamp and an
 * express-user flag, plus the nested User profile and Credit record from the JSON shape above.
 */
package com.evrovan.gamemall.dataprovider.entity;

/**
 * {"user":{"abbrName":"","createIp":"","createTime":1330510152000,"email":"","emailName":"","lastIp":"","lastTime":1330510152000,"nickname":"","portrait":"","portrait150":"","portrait65":"","portraitbig":"","realBirth":"","realId":"","realName":"","region":"","source":"","status":0},"credit":{"level":1,"name":"\u521d\u7ea7\u7c73\u7c92","total":0,"used":0}}
 */
public class UserInfo {
    private String password;
    private String username;
    private String sessionKey;
    /**
     * accountId has no setter, so through this class it stays null and toString prints id=null.
     */
    private Integer accountId;
    /**
     * Primitive long, 0 until setUserId is called.
     */
    private long userId;
    private long timestamp;

    /**
     * Primitive flag, false until set through setExpressUser.
     */
    private boolean isExpressUser;

    private User user;
    private Credit credit;

    /**
     * Returns this so calls can chain; no other setter in this class does, so a chain ends at the
     * next setter.
     */
    public UserInfo setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setExpressUser(boolean v) {
        isExpressUser = v;
    }

    public boolean isExpressUser() {
        return isExpressUser;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Autoboxes the primitive field into a Long, which is never null and is 0 when unset.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void setCredit(Credit credit) {
        this.credit = credit;
    }

    public Credit getCredit() {
        return credit;
    }

    /**
     * Labels username as user and the nested User as mUser, and prints the password and session
     * key as plain text.
     */
    @Override
    public String toString() {
        return "UserInfo [id=" + accountId + ", userId=" + userId
                + ", sessionKey=" + sessionKey + ", isExpressUser="
                + isExpressUser + ", user=" + username + ", password="
                + password + ", timestamp=" + timestamp + ", credit=" + credit + ", mUser=" + user + "]";
    }
}
