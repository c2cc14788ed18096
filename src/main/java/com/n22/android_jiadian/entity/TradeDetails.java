/*
 * Serializable record of one trading entry: an id, a time, a type name, an amount and a numeric
 * type. The amount is a String. tradingtype is an int that stays 0 until set, and tradingtypename
 * is stored separately, never derived from tradingtype here.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

public class TradeDetails implements Serializable {
	private String tradingid;
	private String tradingtime;
	private String tradingtypename;
	private String tradingamount; 
	private int tradingtype;
	public String getTradingid() {
		return tradingid;
	}
	public void setTradingid(String tradingid) {
		this.tradingid = tradingid;
	}
	public String getTradingtime() {
		return tradingtime;
	}
	public void setTradingtime(String tradingtime) {
		this.tradingtime = tradingtime;
	}
	public String getTradingtypename() {
		return tradingtypename;
	}
	public void setTradingtypename(String tradingtypename) {
		this.tradingtypename = tradingtypename;
	}
	public String getTradingamount() {
		return tradingamount;
	}
	public void setTradingamount(String tradingamount) {
		this.tradingamount = tradingamount;
	}
	public int getTradingtype() {
		return tradingtype;
	}
	public void setTradingtype(int tradingtype) {
		this.tradingtype = tradingtype;
	}	
	
}
