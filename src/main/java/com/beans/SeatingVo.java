/*
 * Describes one seat class on one flight: flight, airports, times, fare rules, price, remaining
 * seats and the class itself. Two setters derive text: setPlaneSize fills planeSizesuffix and
 * setSeatName fills seatNameStr, so whichever call of such a pair runs last decides the derived
 * field. Equality, hashing and sorting ignore the flight details. equals and hashCode compare only
 * discount, facePrice, restSeat, seatName and seatType, and compareTo orders by facePrice read as
 * an integer.
 */
package com.beans;

import com.util.TextUtil;

import java.io.Serializable;

/**
 * 舱位实体类
 * 
 */
public class SeatingVo extends RootVo implements Serializable, Comparable<SeatingVo>,Cloneable{
	
	private static final long serialVersionUID = 6846983782215846850L;
	private String flightId;
	private String airlineName;//航空公司名称
	private String flightNo;				//航班号
	private String planeSize;				//机型
	private String startCity;				//城市名称
	private String endCity;					//城市名称
	private String startDate;				//起飞日期
	private String startTime;				//起飞时间
	private String endTime;					//到达时间
	private String beginAirportName;		//起飞机场名称
	private String reachAirportName;		//到达机场名称
	/**
	 * Written by setPlaneSize from the code after the slash; a later setPlaneSize with a known
	 * code replaces any value set directly.
	 */
	private String planeSizesuffix;			//机型后缀
	private String beginTerminal;			//起飞航站楼
	private String reachTerminal;			//到达航站楼
	private String timeDelive;				//延误状态 
	private String returnTicketRule;		//退票规则
	private String changeRule;				//改签规则
	private String turnRule;				//签转规则
	private String facePrice;				//票面价格
	private String restSeat;				//剩余座位
	private String seatType;				//舱类型
	private String discount;				//折扣
	private String seatName;				//舱名称
	/**
	 * Normally filled by setSeatName from the numeric class code; a value set directly is
	 * overwritten by the next setSeatName with a known code.
	 */
	private String seatNameStr;				//舱名称
	private String returnDate;
	/**
	 * Shallow copy via super.clone, so the copy shares the same String references as the original.
	 * If super.clone throws, the error is printed and null is returned instead of an exception.
	 */
	@Override
	public SeatingVo clone() throws CloneNotSupportedException  {
		SeatingVo o = null;
		try{
			o = (SeatingVo)super.clone();
			}catch(CloneNotSupportedException e){
				System.out.println(e.toString());
				}
		return o;
	}
	public String getSeatNameStr() {
		return seatNameStr;
	}
	public void setSeatNameStr(String seatNameStr) {
		this.seatNameStr = seatNameStr;
	}
	public String getPlaneSizesuffix() {
		return planeSizesuffix;
	}
	public void setPlaneSizesuffix(String planeSizesuffix) {
		this.planeSizesuffix = planeSizesuffix;
	}
	public String getReturnDate() {
		return returnDate;
	}
	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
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
	/**
	 * Also fills planeSizesuffix from the part after the first "/", for example "320/1" gives "中".
	 * A value with no "/" gives an empty suffix, a non-number part throws NumberFormatException,
	 * and a code other than 0, 1 or 2 leaves the old suffix in place.
	 */
	public void setPlaneSize(String planeSize) {
		this.planeSize = planeSize;
		if (!TextUtil.stringIsNull(this.planeSize)) {
			// parts[1] is only the segment between the first and second slash, so "738/2/x" gives
			// "2". A value with no slash splits into one part, which makes type null.
			String[] parts = this.planeSize.split("/");
			String type = parts.length > 1 ? parts[1] : null;
			
			if (TextUtil.stringIsNull(type)) {
				planeSizesuffix="";
			}else{
				// parseInt throws on text like "A". At that point planeSize is already stored, so
				// the caller gets the exception with planeSize updated but the suffix unchanged.
				int typeInt =  Integer.parseInt(type);
				switch (typeInt) {
				case 0:
					planeSizesuffix="大";
					break;
				case 1:
					planeSizesuffix="中";
					break;
				case 2:
					planeSizesuffix="小";
					break;
				}
			}
			setPlaneSizesuffix(planeSizesuffix);
		}
		
	}
	
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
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
	public String getTimeDelive() {
		return timeDelive;
	}
	public void setTimeDelive(String timeDelive) {
		this.timeDelive = timeDelive;
	}
	public String getReturnTicketRule() {
		return returnTicketRule;
	}
	public void setReturnTicketRule(String returnTicketRule) {
		this.returnTicketRule = returnTicketRule;
	}
	public String getChangeRule() {
		return changeRule;
	}
	public void setChangeRule(String changeRule) {
		this.changeRule = changeRule;
	}
	public String getTurnRule() {
		return turnRule;
	}
	public void setTurnRule(String turnRule) {
		this.turnRule = turnRule;
	}
	public String getFacePrice() {
		return facePrice;
	}
	public void setFacePrice(String facePrice) {
		this.facePrice = facePrice;
	}
	public String getRestSeat() {
		return restSeat;
	}
	public void setRestSeat(String restSeat) {
		this.restSeat = restSeat;
	}
	public String getSeatType() {
		return seatType;
	}
	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getSeatName() {
		return seatName;
	}
	public void setSeatName(String seatName) {
		this.seatName = seatName;
		// Skipped when TextUtil.stringIsNull accepts the value, which leaves seatNameStr as it
		// was.
		if (!TextUtil.stringIsNull(this.seatName)) {
			// Codes map 1 to first class, 2 to business, 3 to economy and 4 to first/business, so
			// "3" gives 经济舱. Other numbers leave the previous seatNameStr. Non-numeric text throws
			// NumberFormatException after seatName is already stored.
			switch (Integer.parseInt(this.seatName)) {
			case 1:
				seatNameStr="头等舱";
				break;
			case 2:
				seatNameStr="商务舱";
				break;
			case 3:
				seatNameStr="经济舱";
				break;
			case 4:
				seatNameStr="头等/公务舱";
				break;
			}
			setSeatNameStr(seatNameStr);
		}
		
	}

	
	/**
	 * Uses exactly the five fields compared in equals, so equal objects hash alike; a null field
	 * adds 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((discount == null) ? 0 : discount.hashCode());
		result = prime * result + ((facePrice == null) ? 0 : facePrice.hashCode());
		result = prime * result + ((restSeat == null) ? 0 : restSeat.hashCode());
		result = prime * result + ((seatName == null) ? 0 : seatName.hashCode());
		result = prime * result + ((seatType == null) ? 0 : seatType.hashCode());
		return result;
	}

	/**
	 * Two seats on different flights with the same discount, price, remaining seats, class code
	 * and class type count as equal. This matters when they are put in a set or used as map keys.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SeatingVo other = (SeatingVo) obj;
		if (discount == null) {
			if (other.discount != null)
				return false;
		} else if (!discount.equals(other.discount))
			return false;
		if (facePrice == null) {
			if (other.facePrice != null)
				return false;
		} else if (!facePrice.equals(other.facePrice))
			return false;
		if (restSeat == null) {
			if (other.restSeat != null)
				return false;
		} else if (!restSeat.equals(other.restSeat))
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

	/**
	 * Sorts ascending by face price: "650" against "800" gives -150, so the 650 seat sorts first.
	 * Both prices must be plain integer text; null, decimal or blank values throw
	 * NumberFormatException. Equal prices give 0 even when equals is false.
	 */
	@Override
	public int compareTo(SeatingVo another) {
		return Integer.parseInt(getFacePrice())-Integer.parseInt(another.getFacePrice());
	}
}
