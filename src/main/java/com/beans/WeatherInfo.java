/*
 * Wraps a list of weather items under the RootVo base, with plain accessors.
 */
package com.beans;

import java.util.List;

public class WeatherInfo extends RootVo{

	private List<WeatherInfoItem> weather;

	public List<WeatherInfoItem> getWeather() {
		return weather;
	}

	public void setWeather(List<WeatherInfoItem> weather) {
		this.weather = weather;
	}
	

}
