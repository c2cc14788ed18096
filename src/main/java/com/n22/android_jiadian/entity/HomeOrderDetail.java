/*
 * Holds one home-service order as a serializable bean and turns some of its fields into display
 * text. Its fields are public, so they can be filled directly or through the setters. Most String
 * getters return an empty string for null. getMheadurl, getOrderstate, getCurrentVisitTime,
 * getDonetime, getOrderwhen, getAddrcode and getAddrinfo return the field as stored.
 * getOrderStatusDesc, getCurrTime, getSatisfaction and getServerType build labels from
 * orderstatus, time_period, satisfaction and the two service type names. Code that reads a public
 * field directly skips the getters' null defaults.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

public class HomeOrderDetail implements Serializable {
	/**
	 * Plain int that is 0 until set. It is separate from orderstatus, which is the field that
	 * drives getOrderStatusDesc.
	 */
	public int status;//本地状态
	public String orderId;
	public String ordercode;
	public String addrcode; //地址编码
	public String addrinfo;//地址
	public String door_time;//上门时间
	public String servicetime;//服务时间
	public String accepttime; //订单受理时间
	public String donetime;//订单完成时间
	public String companyname;//公司名
	public String mname;//师傅姓名
	public String mdoornumber;//师傅电话
	public String mheadurl;//师傅头像url
	public String ordertime;//下单时间
	public String star;//星级
	public String satisfaction;//是否满意
	public String orderstate;//订单状态
	/**
	 * Numeric status read by getOrderStatusDesc. The string orderstate is a separate field and
	 * plays no part in that label.
	 */
	public int orderstatus;//订单状态
	public String orderwhen;
	public String currentVisitTime;
	public String small_service_type_name;
	public String sumprice;
	public String big_service_type_code;
	public String big_service_type_name;
	public String SMALL_SERVICE_TYPE_CODE;
	public String SERVICE_CONTENT;
	/**
	 * Read by getCurrTime and getTime_period. currentVisitTime is not used for the visit-time text
	 * in this class.
	 */
	public String time_period;
	/**
	 * Maps orderstatus 0, 1, 2 and 3 to four fixed labels. Any other value, negatives included,
	 * falls to default and returns the empty string set at the start, never null.
	 */
	public String getOrderStatusDesc(){
		String desc="";
		switch (orderstatus) {
		case 0:
			desc="下单";
			break;
		case 1:
			desc="受理中";
			break;
		case 2:
			desc="服务中";
			break;
		case 3:
			desc="服务完成";
			break;		
		default:
			break;
		}
		return desc;
	}
	/*时间段*/
	public String getCurrTime(){		
		// With time_period null the label shows nothing between the full-width parentheses.
		// OrderDetail.getCurrTime uses ASCII brackets and currentVisitTime instead.
		return "（上门服务时间："+(time_period==null?"":time_period)+"）"; 
		
	}
	/*接单时间*/
	public String getAccepttime() {
		return accepttime==null?"":accepttime;
	}

	public void setAccepttime(String accepttime) {
		this.accepttime = accepttime;
	}
	/*维修公司*/
	public String getCompanyname() {
		return companyname==null?"":companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	
	public String getMdoornumber() {
		return mdoornumber==null?"":mdoornumber;
	}

	public void setMdoornumber(String mdoornumber) {
		this.mdoornumber = mdoornumber;
	}

	public String getMheadurl() {
		return mheadurl;
	}

	public void setMheadurl(String mheadurl) {
		this.mheadurl = mheadurl;
	}
	/*师傅姓名*/
	public String getMname() {
		return mname==null?"":mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}
	
	/*订单ID*/
	public String getOrderId() {
		return orderId==null?"":orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	/*订单编码*/
	public String getOrdercode() {
		return ordercode==null?"":ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}
	
	public String getOrderstate() {
		// Unlike most getters in this class, this one returns null when the field is unset.
		return orderstate;
	}

	public void setOrderstate(String orderstate) {
		this.orderstate = orderstate;
	}

	public int getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(int orderstatus) {
		this.orderstatus = orderstatus;
	}
	
	/*创建时间*/
	public String getOrdertime() {
		return ordertime==null?"":ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}
	/*是否满意*/
	public String getSatisfaction() {
		// Null and exactly "0" both give the unsatisfied label. Any other string, such as "1" or
		// "5", gives the satisfied one, so the raw value cannot be recovered through this getter.
		return (satisfaction==null||"0".equals(satisfaction))?"不满意":"满意";
	}

	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}
	/*服务时间*/
	public String getServicetime() {
		return servicetime==null?"":servicetime;
	}

	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}
	/**
	 * Returns an empty string for null here, whereas OrderDetail.getStar returns the raw value.
	 */
	public String getStar() {
		return star==null?"":star;
	}
	public String getSERVICE_CONTENT() {
		return SERVICE_CONTENT==null?"":SERVICE_CONTENT;
	}
	public void setSERVICE_CONTENT(String sERVICE_CONTENT) {
		SERVICE_CONTENT = sERVICE_CONTENT;
	}
	public String getSMALL_SERVICE_TYPE_CODE() {
		return SMALL_SERVICE_TYPE_CODE==null?"":SMALL_SERVICE_TYPE_CODE;
	}
	public void setSMALL_SERVICE_TYPE_CODE(String sMALL_SERVICE_TYPE_CODE) {
		SMALL_SERVICE_TYPE_CODE = sMALL_SERVICE_TYPE_CODE;
	}
	public String getBig_service_type_code() {
		return big_service_type_code==null?"":big_service_type_code;
	}
	public void setBig_service_type_code(String big_service_type_code) {
		this.big_service_type_code = big_service_type_code;
	}
	public String getBig_service_type_name() {
		return big_service_type_name==null?"":big_service_type_name;
	}
	public void setBig_service_type_name(String big_service_type_name) {
		this.big_service_type_name = big_service_type_name;
	}
	public String getDoor_time() {
		return door_time==null?"":door_time;
	}
	public void setDoor_time(String door_time) {
		this.door_time = door_time;
	}
	public String getSmall_service_type_name() {
		return small_service_type_name==null?"":small_service_type_name;
	}
	public void setSmall_service_type_name(String small_service_type_name) {
		this.small_service_type_name = small_service_type_name;
	}
	public String getSumprice() {
		return sumprice==null?"":sumprice;
	}
	public void setSumprice(String sumprice) {
		this.sumprice = sumprice;
	}
	public String getTime_period() {
		return time_period==null?"":time_period;
	}
	public void setTime_period(String time_period) {
		this.time_period = time_period;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Relies on getBig_service_type_name never returning null. Big "A" with small "B" gives "A B".
	 * Big null with small "B" gives "B". Big "A" with small null gives "A " with a trailing space.
	 */
	public String getServerType(){
		String serverType=getBig_service_type_name();
		if(!serverType.equals("")){
			serverType+=" ";
		}
		serverType+=getSmall_service_type_name();
		return serverType;
	}
	/**
	 * Returns the raw value, possibly null. getCurrTime does not read this field.
	 */
	public String getCurrentVisitTime() {
		return currentVisitTime;
	}
	public void setCurrentVisitTime(String currentVisitTime) {
		this.currentVisitTime = currentVisitTime;
	}
	public String getDonetime() {
		return donetime;
	}
	public void setDonetime(String donetime) {
		this.donetime = donetime;
	}
	public String getOrderwhen() {
		return orderwhen;
	}
	public void setOrderwhen(String orderwhen) {
		this.orderwhen = orderwhen;
	}
	public String getAddrcode() {
		return addrcode;
	}
	public void setAddrcode(String addrcode) {
		this.addrcode = addrcode;
	}
	public String getAddrinfo() {
		return addrinfo;
	}
	public void setAddrinfo(String addrinfo) {
		this.addrinfo = addrinfo;
	}
}
