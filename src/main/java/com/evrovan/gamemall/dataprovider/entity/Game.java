/*
 * Parcelable model of one game, shared by list, detail and download code: store metadata, version
 * data, download progress and a few UI slots. Identity is the pair packageName and versionCode,
 * used by both equals and hashCode, so Games can act as set members and map keys. Only 13 fields
 * cross a Parcel, in a fixed order that the Parcel constructor and writeToParcel must keep in
 * step; all other fields come back as defaults after a Game is passed through a Parcel.
 */
package com.evrovan.gamemall.dataprovider.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class Game implements Parcelable {
    public String name;
    public String size;
    public String icon;
    public String description;
    public String filePath;
    public String link;
    public String updateTime;
    public String version;
    /**
     * versionCode is a String, so equality compares text: "10" and "010" count as different
     * versions.
     */
    public String versionCode;
    public String versionName;
    public String downloadUrl;
    public String packageName;
    public String category;
    public String cateId;
    /**
     * stars is a float and the only numeric rating field; it is not parceled.
     */
    public float stars;
    public String developer;
    public String recommend;
    public String gid;
    public String downloadTimes;
    /**
     * A live View reference kept on the model; it is not parceled and takes no part in equals or
     * hashCode.
     */
    public View view;
    public int tag;
    public int position;
    public String title;
    /**
     * lastUpdated, downloadState, maxSdk and flags are the only non-string fields written to a
     * Parcel.
     */
    public long lastUpdated;
    public int maxSdk;
    public int downloadState;
    public int flags;
    public String summary;
    public int sortOrder;
    public int updateFlag;

    /**
     * Primitive boolean, false until set; it is printed by toString but not parceled.
     */
    public boolean needUpdate;

    /**
     * Download row data (DownloadHelpers): percent done, row _id, wifi-wait flag and bytes written.
     */
    public int progress;
    public String downloadId;
    public int wifiFlag;
    public long downloadedBytes;

    public Game() {
    }

    /**
     * Sets only the two identity fields, enough to build a lookup key that equals any full Game
     * with the same package and version code.
     */
    public Game(String packageName, String versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public int getTag() {
        return tag;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setNeedUpdate(Boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * Writes wifiFlag; the name of the setter and the name of the field differ.
     */
    public void setWifiStatus(int wifiStatus) {
        this.wifiFlag = wifiStatus;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPosition() {
        return position;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }


    /**
     * 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getIcon() {
        return icon;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Requires the exact same class, so an instance of a subclass never equals a Game. A null
     * field matches only null: two Games with packageName "a" and a null versionCode are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Game other = (Game) obj;
        if (packageName == null) {
            if (other.packageName != null)
                return false;
        } else if (!packageName.equals(other.packageName))
            return false;
        if (versionCode == null) {
            if (other.versionCode != null)
                return false;
        } else if (!versionCode.equals(other.versionCode))
            return false;
        return true;
    }

    public String getCategory() {
        return category;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public float getStars() {
        return stars;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGid() {
        return gid;
    }

    public void setCateId(String catId) {
        this.cateId = catId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getDownloadTimes() {
        return downloadTimes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setDownloadTimes(String downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Returns this so calls chain, e.g. new Game().setPackageName(p).setVersionCode(v). Changing
     * either identity field changes hashCode, so do not call it while the Game is in a HashSet or
     * is a HashMap key.
     */
    public Game setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public Game setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    /**
     * The standard multiply-by-31 mix over the two equals fields, with null counted as 0: with
     * both null, result goes 1 → 31 → 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((packageName == null) ? 0 : packageName.hashCode());
        result = prime * result
                + ((versionCode == null) ? 0 : versionCode.hashCode());
        return result;
    }

    /**
     * Covers store metadata and identity only; the download and UI fields (progress, view,
     * filePath, downloadState) are left out.
     */
    @Override
    public String toString() {
        return "Game [icon=" + icon + ", desc=" + description
                + ", updateTime=" + updateTime + ", link=" + link
                + ", downloadUrl=" + downloadUrl + ", size=" + size
                + ", version=" + version
                + ", category=" + category + ", cateId=" + cateId + ", stars=" + stars
                + ", developer=" + developer + ", name=" + name
                + ", gid=" + gid + ", downloadTimes=" + downloadTimes + ", needUpdate=" + needUpdate
                + ", packageName=" + packageName + ", versionName=" + versionName + ", versionCode=" + versionCode
                + ", recommend=" + recommend
                + "]";
    }

    /**
     * The raw Creator that Parcelable requires; GameCreator rebuilds each Game through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new GameCreator();

    /**
     * Reads in exactly the order writeToParcel writes: nine strings, one long, three ints.
     * Reordering or adding a field on one side only shifts every later value.
     */
    public Game(Parcel in) {
        this.title = in.readString();
        this.packageName = in.readString();
        this.versionName = in.readString();
        this.size = in.readString();
        this.filePath = in.readString();
        this.icon = in.readString();
        this.name = in.readString();
        this.versionCode = in.readString();
        this.downloadUrl = in.readString();
        this.lastUpdated = in.readLong();
        this.downloadState = in.readInt();
        this.maxSdk = in.readInt();
        this.flags = in.readInt();
    }

    /**
     * Ignores flag; the write order here is the layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(title);
        out.writeString(packageName);
        out.writeString(versionName);
        out.writeString(size);
        out.writeString(filePath);
        out.writeString(icon);
        out.writeString(name);
        out.writeString(versionCode);
        out.writeString(downloadUrl);
        out.writeLong(lastUpdated);
        out.writeInt(downloadState);
        out.writeInt(maxSdk);
        out.writeInt(flags);
    }
}
