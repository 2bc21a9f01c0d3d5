package com.evrovan.gamemall.dataprovider.entity;

/**
 * Write-only holder: no getters, so its fields are read only by reflection or serialization.
 */
public class ProfileUpdate {

    private String nickname;
    private String avatar;
    private String signature;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}
