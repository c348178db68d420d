/*
 * Serializable pair of strings, adUrl and addLink, with plain accessors. Lists of it sit in
 * SettingVo and ConfigVo.
 */
package com.beans;

import java.io.Serializable;

public class PicInfor implements Serializable {
	private static final long serialVersionUID = 4175705318986392760L;
	private String adUrl;
	private String addLink;

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getAddLink() {
		return addLink;
	}

	public void setAddLink(String addLink) {
		this.addLink = addLink;
	}

}
