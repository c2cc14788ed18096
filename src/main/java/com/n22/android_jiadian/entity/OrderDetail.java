/*
 * Holds one repair order as a serializable bean: product data, fees, rating and schedule, in
 * public fields with getters that soften nulls. Name, code and time getters return an empty string
 * for null. getDoorfee, getMaintenancefee and getPartsfee return "0" instead. getMheadurl,
 * getOrderstate, getServicetime, getStar, getSumprice, getOrderwhen, getAddrcode, getAddrinfo and
 * getRating return the raw field. getOrderStatusDesc, getCurrTime and getSatisfaction build
 * display text from orderstatus, currentVisitTime and satisfaction.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

public class OrderDetail implements Serializable {
	public int status;//本地状态
	public String orderId;
	public String ordercode;
	public String companyname;
	public String mname;
	public String mdoornumber;
	public String mheadurl;
	public String ordertime;//下单时间
	public String big_category_code;
	public String brand_code;
	public String productbrand;
	public String productclass;
	public String productmodel;//型号
	public String star;//星级
	public String satisfaction;//是否满意
	public String orderstate;//订单状态
	/**
	 * Drives getOrderStatusDesc. The string orderstate is stored separately and is not consulted
	 * there.
	 */
	public int orderstatus;//订单状态
	
	public String orderwhen;//上门时间
	public String reason;
	public String addrcode;//地址编码
	public String addrinfo;//地址，具体信息
	public String rating;
	
	
	
	public String accepttime; //订单受理时间
	/**
	 * All fees are kept as Strings. getDoorfee, getMaintenancefee and getPartsfee turn null into
	 * "0", but getSumprice has no such default. An unset total therefore stays null while unset
	 * parts read as "0".
	 */
	public String doorfee;//上门费用
	public String maintenancefee;//维修费用
	public String partsfee;//配件费用
	public String sumprice;//总计费用
	public String donetime;//订单完成时间
	public String servicetime;//服务等待时间
	public String currentVisitTime;
	/**
	 * Same mapping as in HomeOrderDetail: values 0 to 3 give fixed labels, and every other value
	 * returns the empty string.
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
	public String getCurrTime(){
		// Builds the text from currentVisitTime with ASCII brackets and colon. A value such as
		// 10:00 lands between the label and the closing bracket, and null leaves that gap empty.
		return "(上门服务时间:"+(currentVisitTime==null?"":currentVisitTime)+")";
		
	}
	/*接单时间*/
	public String getAccepttime() {
		return accepttime==null?"":accepttime;
	}

	public void setAccepttime(String accepttime) {
		this.accepttime = accepttime;
	}
	/*订单类型*/
	public String getBig_category_code() {
		return big_category_code==null?"":big_category_code;
	}

	public void setBig_category_code(String big_category_code) {
		this.big_category_code = big_category_code;
	}
	/*品牌*/
	public String getBrand_code() {
		return brand_code==null?"":brand_code;
	}

	public void setBrand_code(String brand_code) {
		this.brand_code = brand_code;
	}
	/*维修公司*/
	public String getCompanyname() {
		return companyname==null?"":companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	
	public String getCurrentVisitTime() {
		return currentVisitTime==null?"":currentVisitTime;
	}

	public void setCurrentVisitTime(String currentVisitTime) {
		this.currentVisitTime = currentVisitTime;
	}

	public String getDonetime() {
		return donetime==null?"":donetime;
	}

	public void setDonetime(String donetime) {
		this.donetime = donetime;
	}
	/*上门费用*/
	public String getDoorfee() {
		// Null reads as "0" here, not as an empty string. An empty string that was set explicitly
		// comes back unchanged.
		return doorfee==null?"0":doorfee;
	}

	public void setDoorfee(String doorfee) {
		this.doorfee = doorfee;
	}
	/*维修费用*/
	public String getMaintenancefee() {
		return maintenancefee==null?"0":maintenancefee;
	}

	public void setMaintenancefee(String maintenancefee) {
		this.maintenancefee = maintenancefee;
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
	/*配件费用*/
	public String getPartsfee() {
		return partsfee==null?"0":partsfee;
	}

	public void setPartsfee(String partsfee) {
		this.partsfee = partsfee;
	}

	/*品牌*/
	public String getProductbrand() {
		return productbrand==null?"":productbrand;
	}

	public void setProductbrand(String productbrand) {
		this.productbrand = productbrand;
	}
	/*类别*/
	public String getProductclass() {
		return productclass==null?"":productclass;
	}

	public void setProductclass(String productclass) {
		this.productclass = productclass;
	}
	
	
	/*型号*/
	public String getProductmodel() {
		return productmodel==null?"":productmodel;
	}

	public void setProductmodel(String productmodel) {
		this.productmodel = productmodel;
	}
	
	public String getReason() {
		return reason==null?"":reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
	
	/*是否满意*/
	public String getSatisfaction() {
		// Same rule as HomeOrderDetail: null or "0" gives the unsatisfied label, and any other
		// string gives the satisfied one.
		return (satisfaction==null||"0".equals(satisfaction))?"不满意":"满意";
	}

	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}
	/*服务时间*/
	public String getServicetime() {
		// Returns null when unset, unlike getOrdertime and getAccepttime.
		return servicetime;
	}

	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}
	public String getStar() {
		return star;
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
	/*合计费用*/
	public String getSumprice() {
		// Raw field, so it can be null, unlike the three fee getters above.
		return sumprice;
	}	
	public void setSumprice(String sumprice) {
		this.sumprice = sumprice;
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
	/*评分*/
	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	
	
	
	
}
