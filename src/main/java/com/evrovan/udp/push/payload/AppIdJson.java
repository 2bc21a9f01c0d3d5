/*
 * Adds the app id to both serializations: toJson writes appid before the stamp, while toAltJson
 * writes appid and then sig before it. Subclasses must create the matching builder before calling
 * these.
 */
package com.evrovan.udp.push.payload;

/**
 * 在JSON中加入appid（及签名）
 */
public abstract class AppIdJson extends JsonBuilder {
	protected long appId;
    protected String signature;

    @Override
    public String toJson() {
        appendLong("appid", getAppId());
        return super.toJson();
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    @Override
    public String toAltJson() {
        appendLongAlt("appid", getAppId());
        // The signature appears only in the alternate form; toJson never includes it.
        appendString("sig", getSignature());
        return super.toAltJson();
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getAppId() {
        return appId;
    }

    public String getSignature() {
        return signature;
    }
}
