/*
 * Carries the same seven software fields that SettingVo has, as strings kept exactly as set.
 * ConfigVo holds one of these as its soft member.
 */
package com.beans;

import java.io.Serializable;

public class SoftInforVo implements Serializable {
	/**
	 * Same number as FlightMode's, but the id is checked only against this class's own serialized
	 * form, so sharing it causes no clash.
	 */
	private static final long serialVersionUID = -1781887758289787458L;
	private String softVersionName;
	private String softContent;
	private String sizer;
	private String softVersion;// 软件版本号
	private String softResourceUrl;// 软件下载地址
	/**
	 * Size and version are strings, so a version check such as 10 against 9 must parse them,
	 * because text order puts "10" before "9".
	 */
	private String softSize;
	private String updateTime;

	public String getSoftVersionName() {
		return softVersionName;
	}

	public void setSoftVersionName(String softVersionName) {
		this.softVersionName = softVersionName;
	}

	public String getSoftContent() {
		return softContent;
	}

	public void setSoftContent(String softContent) {
		this.softContent = softContent;
	}

	public String getSizer() {
		return sizer;
	}

	public void setSizer(String sizer) {
		this.sizer = sizer;
	}

	public String getSoftResourceUrl() {
		return softResourceUrl;
	}

	public void setSoftResourceUrl(String softResourceUrl) {
		this.softResourceUrl = softResourceUrl;
	}

	public String getSoftSize() {
		return softSize;
	}

	public void setSoftSize(String softSize) {
		this.softSize = softSize;
	}

	public String getSoftVersion() {
		return softVersion;
	}

	public void setSoftVersion(String softVersion) {
		this.softVersion = softVersion;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
