/*
 * Carries one download task's state: status code, sizes, percent, progress text, file path,
 * version, list position and priority. TaskMap creates and stores these per "pkg#version" key and
 * notifies observers when one is put. Status is a plain int code; the constants here cover
 * installed, newer version available and uninstalled, and TaskMap uses 0 for not installed. copy
 * makes a field-by-field copy through Object.clone.
 */
package com.evrovan.gamemall.dataprovider;

import com.evrovan.gamemall.common.LruMap;
import com.evrovan.gamemall.dataprovider.download.DownloadManager;

import java.io.Serializable;
import java.util.Map;

/**
 * 下载信息和状态
 */
public class DownloadInfo implements Serializable, Cloneable {
	/**
	 * 任务状态
	 */
	private int status;
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDownloadedSize(long downloadSize) {
		this.downloadedSize = downloadSize;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPackageName() {
		return packageName;
	}

	/** 安装完成 **/
	public static final int STATUS_INSTALLED = 5;
	/** 已安装的版本低于任务版本 **/
	public static final int STATUS_DIFFVERSION = 6;
	/** 卸载完成**/
	public static final int STATUS_UNINSTALLED = 8;

	/**
	 * Same effect as setStatus; both write the one status field.
	 */
	public void setStatusCode(int status) {
		this.status = status;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Delegates to copy, so it returns null if cloning fails.
	 */
	public Object clone() {
		return copy();
	}

	/**
	 * 下载地址
	 */
	private String downloadUrl;

	/**
	 * 包名
	 */
	private String packageName;

	/**
	 * 已下载大小
	 */
	private long downloadedSize;

	/**
	 * 总大小
	 */
	private long totalSize;

	/**
	 * 下载百分比
	 */
	private int percent;

	/**
	 * 进度文本
	 */
	private String progress;
	
	/**
	 * 文件路径
	 */
	private String filePath;

	/**
	 * 版本号
	 */
	private String version;

	/**
	 * 列表中的位置
	 */
	private String position;
	/**
	 * 优先级
	 */
	public int priority;

	/**
	 * 构造函数，初始化数据
	 */
	public DownloadInfo() {
		// These match the reset values TaskMap writes: no bytes downloaded, a total of 1 and a
		// percent of 0.
		percent = 0;
		downloadUrl = DownloadManager.BINARY_FLAGS[1];
		downloadedSize = 0;
		totalSize = 1;
		priority = 0;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	/**
	 * The class implements Cloneable, so Object.clone does not throw here and returns a shallow
	 * copy with shared field references.
	 */
	public DownloadInfo copy() {
		DownloadInfo result = null;
		try {
			result = (DownloadInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int getPercent() {
		return percent;
	}

	/**
	 * 获取进度文本
	 * 
	 * @return 进度文本，未设置时为 "0%"
	 */
	public String getProgress() {
		return progress != null ? progress : "0%";
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	/**
	 * 下载信息缓存
	 */
	static final Map CACHE = new LruMap(10, 100);

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public long getTotalSize() {
		return totalSize;
	}
}
