/*
 * Adds a city list, a nested software record and its own advert list to the setting data.
 */
package com.beans;

import java.util.List;

/**软件升级实体类*/
public class ConfigVo extends SettingVo {
	private static final long serialVersionUID = 4186667157284717832L;
	public List<City> cityData;//所有的城市
	private List<PicInfor> advers;
	private SoftInforVo soft;
	public List<City> getCityData() {
		return cityData;
	}
	public void setCityData(List<City> cityData) {
		this.cityData = cityData;
	}
	
	public SoftInforVo getSoft() {
		return soft;
	}
	public void setSoft(SoftInforVo soft) {
		this.soft = soft;
	}
	/**
	 * Both advers accessors are overridden to use this class's field, so SettingVo's own advers
	 * field is never touched on a ConfigVo.
	 */
	@Override
	public List<PicInfor> getAdvers() {
		return advers;
	}
	@Override
	public void setAdvers(List<PicInfor> advers) {
		this.advers = advers;
	}
	
	
}
