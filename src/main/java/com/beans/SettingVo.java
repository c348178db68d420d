/*
 * Serializable settings data: city list version, software version and download details, a phone
 * number, an update time and an advert list. Each value is a plain field with accessors.
 */
package com.beans;

import java.io.Serializable;
import java.util.List;

public class SettingVo extends RootVo implements Serializable {

	private static final long serialVersionUID = 8773446935511572705L;
	
	/**
	 * No comparison or parsing happens here, so any version check must parse or compare the text
	 * itself.
	 */
	private String cityVersion;// 城市版本号
	private String sizer;
	private String softVersion;// 软件版本号
	private String softResourceUrl;// 软件下载地址
	private String phoneNum;
	private String softSize;
	private String updateTime;
	private List<PicInfor> advers;
	/**
	 * The software fields from here down mirror those in SoftInforVo, but nothing copies values
	 * between the two.
	 */
	private String softVersionName;
	private String softContent;

	public String getSoftContent() {
		return softContent;
	}

	public void setSoftContent(String softContent) {
		this.softContent = softContent;
	}

	public String getSoftVersionName() {
		return softVersionName;
	}

	public void setSoftVersionName(String softVersionName) {
		this.softVersionName = softVersionName;
	}

	/**
	 * ConfigVo overrides this getter and the setter with its own field, so on a ConfigVo this
	 * field stays unused.
	 */
	public List<PicInfor> getAdvers() {
		return advers;
	}

	public void setAdvers(List<PicInfor> advers) {
		this.advers = advers;
	}

	public String getCityVersion() {
		return cityVersion;
	}

	public void setCityVersion(String cityVersion) {
		this.cityVersion = cityVersion;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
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
