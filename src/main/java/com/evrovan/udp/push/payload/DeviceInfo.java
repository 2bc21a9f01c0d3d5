/*
 * Holds device properties as strings and turns them into a flat JSON object with ten fixed
 * uppercase keys. toJson starts a new builder on each call and writes every field in a fixed
 * order, each value quoted. Memory sizes and the root flag therefore appear as strings. ClientJson
 * embeds the result unquoted as its device field.
 */
package com.evrovan.udp.push.payload;

import com.evrovan.udp.push.util.Strings;

/**
 * 终端设备相关信息
 */
public class DeviceInfo {
	private String brand;
	private String manufacturer;
	private String model;
	private String product;
	private String sdk;
	private String releaseVersion;
	/**
	 * Memory sizes are stored as text, not numbers, and are sent quoted.
	 */
	private String availMemory;
	private String totalMemory;
	private String isRoot;
	private String pushPackages;

	protected final String quote = "\"";

	protected StringBuilder builder = new StringBuilder("");

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * Writes "key":"value" with no comma, since toJson inserts the commas between pairs. A null
	 * value is written as the quoted text "null".
	 */
	protected void appendString(String key, String value) {
		if (!Strings.isEmpty(key))
			builder.append(quote).append(key).append(quote).append(":")
					.append(quote).append(value).append(quote);
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getSdk() {
		return sdk;
	}

	public void setSdk(String sdk) {
		this.sdk = sdk;
	}

	public String getReleaseVersion() {
		return releaseVersion;
	}

	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}

	public String getAvailMemory() {
		return availMemory;
	}

	public void setAvailMemory(String availMemory) {
		this.availMemory = availMemory;
	}

	public String getTotalMemory() {
		return totalMemory;
	}

	public void setTotalMemory(String totalMemory) {
		this.totalMemory = totalMemory;
	}

	public String getIsRoot() {
		return isRoot;
	}

	public void setIsRoot(String isRoot) {
		this.isRoot = isRoot;
	}

	public String getPushPackages() {
		return pushPackages;
	}

	public void setPushPackages(String pushPackages) {
		this.pushPackages = pushPackages;
	}

	public String toJson() {
		builder = new StringBuilder("");
		builder.append("{");
		appendString("BRAND", getBrand());
		builder.append(",");
		appendString("MANUFACTURER", getManufacturer());
		builder.append(",");
		appendString("MODEL", getModel());
		builder.append(",");
		appendString("PRODUCT", getProduct());
		builder.append(",");
		appendString("SDK", getSdk());
		builder.append(",");
		appendString("VERSION.RELEASE", getReleaseVersion());
		builder.append(",");
		appendString("AVAIL_MEMORY", getAvailMemory());
		builder.append(",");
		// The key is sent exactly as spelled here; changing it changes the field name the receiver
		// sees.
		appendString("TATOL_MEMORY", getTotalMemory());
		builder.append(",");
		appendString("IS_ROOT", getIsRoot());
		builder.append(",");
		// pushPackages is sent under the key SOME_APP. With brand "b" and every other field null,
		// the output is {"BRAND":"b","MANUFACTURER":"null",...,"SOME_APP":"null"}.
		appendString("SOME_APP", getPushPackages());
		builder.append("}");
		return builder.toString();
	}
}
