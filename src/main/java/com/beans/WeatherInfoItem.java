/*
 * A serializable bean holding one day's weather as three strings; nothing here parses them, so
 * callers convert the values themselves, e.g. Integer.parseInt("25").
 */
package com.beans;

import java.io.Serializable;

/**
 * One day of weather: temperatures and the icon code 0-14, each an integer in text.
 */
public class WeatherInfoItem implements Serializable {
	/**
	 * A fixed serial version keeps earlier serialized copies readable while the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	private String maxTemperature;
	private String minTemperature;
	private String weatherName;


	public String getMaxTemperature() {
		return maxTemperature;
	}

	public void setMaxTemperature(String maxTemperature) {
		this.maxTemperature = maxTemperature;
	}

	public String getMinTemperature() {
		return minTemperature;
	}

	public void setMinTemperature(String minTemperature) {
		this.minTemperature = minTemperature;
	}

	public String getWeatherName() {
		return weatherName;
	}

	public void setWeatherName(String weatherName) {
		this.weatherName = weatherName;
	}
}
