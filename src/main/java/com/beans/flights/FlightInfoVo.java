/*
 * Models one searchable flight: its airline, airports, terminals, times, base price and a list of
 * SeatingVo seat options. Two setters do more than store: setStartTime and setEndTime turn a
 * colon-less time such as "0830" into "08:30" and, in that case only, fill the matching
 * millisecond field through TimeUtil. Flights sort by base price through compareTo, which parses
 * facePrice as an int. clone returns a copy whose seat list holds clones of each SeatingVo, so
 * editing the copy's seats leaves the original's untouched.
 */
package com.beans.flights;

import com.beans.RootVo;
import com.beans.SeatingVo;
import com.util.TextUtil;
import com.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class FlightInfoVo extends RootVo implements Comparable<FlightInfoVo>,Cloneable{

	
	private static final long serialVersionUID = -860698553014038572L;
	
	
	/**
	 * 航班ID
	 */
	private String flightId;
	/**
	 * 航空公司
	 */
	private String airlineName;
	
	/**
	 * 航班号
	 */
	private String flightNo;
	/**
	 * 机型大小
	 */
	private String planeSize;
	/**
	 * 开始时间
	 */
	private String startTime;
	/**
	 * 结束时间
	 */
	private String endTime;
	/**
	 * 开始机场
	 */
	private String beginAirportName;
	/**
	 * 到达机场
	 */
	private String reachAirportName;
	/**
	 * 基准价
	 */
	private String facePrice;
	/**
	 * 起飞航站楼
	 */
	private String beginTerminal;
	
	/**
	 * 降落航站楼
	 */
	private String reachTerminal;
	
	
	/**
	 * 舱位信息 
	 */
	private List<SeatingVo> data;
	
	
	/**
	 * 航班延误率
	 */
	private String timeDelive;
	
	
	/**
	 * 始发机场三字码
	 */
	private String bti;
	
	
	
	/**
	 * 到达机场三字码
	 */
	private String eti;
	
	
	/**
	 * 起飞时间yyyy-MM-dd
	 */
	private String startDay;
	
	/**
	 * 到达时间mm-dd
	 */
	private String endDay;
	
	
	/**
	 * 起飞时间毫秒值
	 */
	private long startDateLong;
	/**
	 * 到达时间毫秒值
	 */
	private long endDateLong;
	
	
	
	
	public String getBti() {
		return bti;
	}



	public void setBti(String bti) {
		this.bti = bti;
	}



	public String getEti() {
		return eti;
	}



	public void setEti(String eti) {
		this.eti = eti;
	}



	public String getStartDay() {
		return startDay;
	}



	public void setStartDay(String startDay) {
		this.startDay = startDay;
	}



	public String getEndDay() {
		return endDay;
	}



	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}



	/**
	 * Holds a value only after setStartTime was given colon-less input or setStartDateLong was
	 * called; otherwise it stays 0.
	 */
	public long getStartDateLong() {
		return startDateLong;
	}



	public void setStartDateLong(long startDateLong) {
		this.startDateLong = startDateLong;
	}



	public long getEndDateLong() {
		return endDateLong;
	}



	public void setEndDateLong(long endDateLong) {
		this.endDateLong = endDateLong;
	}



	public String getFlightId() {
		return flightId;
	}



	public void setFlightId(String flightId) {
		this.flightId = flightId;
	}



	public String getAirlineName() {
		return airlineName;
	}



	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}



	public String getFlightNo() {
		return flightNo;
	}



	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}



	public String getPlaneSize() {
		return planeSize;
	}



	public void setPlaneSize(String planeSize) {
		this.planeSize = planeSize;
	}



	public String getStartTime() {
		return startTime;
	}



	/**
	 * The raw value is stored first; if TextUtil.stringIsNotNull accepts it and it has no colon, a
	 * colon goes in after the first two characters, e.g. "0830" becomes "08:30", and that string
	 * is parsed with TimeUtil.TIME_PATTERN into startDateLong. Input that already has a colon is
	 * kept as is and startDateLong is not touched. Colon-less input must have at least two
	 * characters, or substring throws.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
		if(TextUtil.stringIsNotNull(startTime)&&!this.startTime.contains(":")){
			String st=startTime.substring(0, 2);
			String  end=startTime.substring(2);
			this.startTime=new StringBuilder(st).append(":").append(end).toString();
			this.setStartDateLong(TimeUtil.parseStringToLong(TimeUtil.TIME_PATTERN, this.startTime));
		}
	}



	public String getEndTime() {
		return endTime;
	}



	/**
	 * Same steps as setStartTime for the arrival side: "1745" becomes "17:45" and endDateLong is
	 * set from it, while input with a colon leaves endDateLong unchanged.
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
		if(TextUtil.stringIsNotNull(endTime)&&!this.endTime.contains(":")){
			String st=endTime.substring(0, 2);
			String  end=endTime.substring(2);
			this.endTime=new StringBuilder(st).append(":").append(end).toString();
			this.setEndDateLong(TimeUtil.parseStringToLong(TimeUtil.TIME_PATTERN, this.endTime));
		}
	}



	public String getBeginAirportName() {
		return beginAirportName;
	}



	public void setBeginAirportName(String beginAirportName) {
		this.beginAirportName = beginAirportName;
	}



	public String getReachAirportName() {
		return reachAirportName;
	}



	public void setReachAirportName(String reachAirportName) {
		this.reachAirportName = reachAirportName;
	}



	public String getFacePrice() {
		return facePrice;
	}



	public void setFacePrice(String facePrice) {
		this.facePrice = facePrice;
	}



	public String getBeginTerminal() {
		return beginTerminal;
	}



	public void setBeginTerminal(String beginTerminal) {
		this.beginTerminal = beginTerminal;
	}



	public String getReachTerminal() {
		return reachTerminal;
	}



	public void setReachTerminal(String reachTerminal) {
		this.reachTerminal = reachTerminal;
	}



	



	public List<SeatingVo> getData() {
		return data;
	}



	public void setData(List<SeatingVo> data) {
		this.data = data;
	}



	/**
	 * Orders flights by ascending base price: each facePrice is parsed as an int and the
	 * difference returned, e.g. 800 against 650 gives 150, so this flight sorts after the other.
	 * Both prices must be integer text, or parseInt throws NumberFormatException.
	 */
	@Override
	public int compareTo(FlightInfoVo another) {
		return Integer.parseInt(this.getFacePrice()) - Integer.parseInt(another.getFacePrice());
	}



	public String getTimeDelive() {
		return timeDelive;
	}



	public void setTimeDelive(String timeDelive) {
		this.timeDelive = timeDelive;
	}



	/**
	 * super.clone makes a shallow copy of all fields, String ones included; only the seat list is
	 * then rebuilt.
	 */
	@Override
	public FlightInfoVo clone() throws CloneNotSupportedException {
		
		FlightInfoVo o = null;
		
		  try{
		   o = (FlightInfoVo)super.clone();
		  }catch(CloneNotSupportedException e) {
		   o.airlineName=airlineName;
		   o.beginAirportName=airlineName;
		   o.beginTerminal=beginTerminal;
		   o.endTime=endTime;
		   o.facePrice=facePrice;
		   o.flightId=flightId;
		   o.flightNo=flightNo;
		   o.planeSize=planeSize;
		   o.reachAirportName=reachAirportName;
		   o.reachTerminal=reachTerminal;
		   o.startTime=startTime;
		   o.timeDelive=timeDelive;
		   
		  }
		    
		  // A new list of cloned seats replaces the shared reference that super.clone copied, so
		  // changes to one flight's seats do not show in the other. The loop reads data directly,
		  // so data must be non-null.
		  List<SeatingVo> seatingVos=new ArrayList<SeatingVo>();
		  for(SeatingVo seatingVo: data){
			  seatingVos.add(seatingVo.clone());
		  }
		  
		  o.data = seatingVos;
		  
		  return o;
	   }


	
	
}
