/*
 * Holds the criteria of one flight search: departure and destination cities and their codes,
 * departure and return dates, a flag, a one-way or return tab value, and a seat name and code. A
 * new instance starts at 北京 to 上海 with the codes PEK and SHA, and every other field null. equals
 * and hashCode compare seven fields only, leaving out goOrBack, sCityCode and eCityCode, so two
 * searches that differ only in those count as equal and hash alike.
 */
package com.beans.flights;

import java.io.Serializable;

public class FlightSearchVo implements Serializable{
	
	/**
	 * 出发城市
	 */
	private String sCity="北京";
	/**
	 * 目的地
	 */
	private String eCity="上海";
	/**
	 * 起飞时间
	 */
	private String sTime;
	/**
	 * 返程时间
	 */
	private String eTime;
	
	private String flag;
	
	
	/**首页 单程、返程选项卡*/
	private String goOrBack=null;
	
	/**航班舱位*/
	private String seatName;
	
	/**航班舱位代号*/
	private String seatType;
	
	/**
	 * The default codes match the default city names above; the city setters and the code setters
	 * are separate, so changing a city requires the caller to set its code as well.
	 */
	private String sCityCode="PEK";
	private String eCityCode="SHA";
	
	
	

	/**
	 * The lowercase prefix in the name follows the field name sCityCode.
	 */
	public String getsCityCode() {
		return sCityCode;
	}

	public void setsCityCode(String sCityCode) {
		this.sCityCode = sCityCode;
	}

	public String geteCityCode() {
		return eCityCode;
	}

	public void seteCityCode(String eCityCode) {
		this.eCityCode = eCityCode;
	}

	public String getGoOrBack() {
		return goOrBack;
	}

	public void setGoOrBack(String goOrBack) {
		this.goOrBack = goOrBack;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getsCity() {
		return sCity;
	}

	public void setsCity(String sCity) {
		this.sCity = sCity;
	}

	public String geteCity() {
		return eCity;
	}

	public void seteCity(String eCity) {
		this.eCity = eCity;
	}

	public String getsTime() {
		return sTime;
	}

	public void setsTime(String sTime) {
		this.sTime = sTime;
	}

	public String geteTime() {
		return eTime;
	}

	public void seteTime(String eTime) {
		this.eTime = eTime;
	}
	
	

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	
	

	public String getSeatType() {
		return seatType;
	}

	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}

	/**
	 * Folds the seven fields equals compares into one value, multiplying by 31 before each step
	 * and counting null as 0; it must keep the same field set as equals so that equal searches
	 * hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((eCity == null) ? 0 : eCity.hashCode());
		result = prime * result + ((eTime == null) ? 0 : eTime.hashCode());
		result = prime * result + ((flag == null) ? 0 : flag.hashCode());
		result = prime * result + ((sCity == null) ? 0 : sCity.hashCode());
		result = prime * result + ((sTime == null) ? 0 : sTime.hashCode());
		result = prime * result + ((seatName == null) ? 0 : seatName.hashCode());
		result = prime * result + ((seatType == null) ? 0 : seatType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires exactly the same class, so an instance of a subclass never equals a plain
		// FlightSearchVo.
		if (getClass() != obj.getClass())
			return false;
		FlightSearchVo other = (FlightSearchVo) obj;
		// Each of the seven fields is compared null-safely: two nulls match, and one null against
		// a value fails. For example, two 北京 to 上海 searches with the same dates, flag and seat but
		// a different goOrBack return true.
		if (eCity == null) {
			if (other.eCity != null)
				return false;
		} else if (!eCity.equals(other.eCity))
			return false;
		if (eTime == null) {
			if (other.eTime != null)
				return false;
		} else if (!eTime.equals(other.eTime))
			return false;
		if (flag == null) {
			if (other.flag != null)
				return false;
		} else if (!flag.equals(other.flag))
			return false;
		if (sCity == null) {
			if (other.sCity != null)
				return false;
		} else if (!sCity.equals(other.sCity))
			return false;
		if (sTime == null) {
			if (other.sTime != null)
				return false;
		} else if (!sTime.equals(other.sTime))
			return false;
		if (seatName == null) {
			if (other.seatName != null)
				return false;
		} else if (!seatName.equals(other.seatName))
			return false;
		if (seatType == null) {
			if (other.seatType != null)
				return false;
		} else if (!seatType.equals(other.seatType))
			return false;
		return true;
	}

	
	
	
	
	
	
}
