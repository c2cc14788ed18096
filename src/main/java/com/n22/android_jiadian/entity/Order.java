/*
 * Summarizes an order by id, code, type name, time, isprize and status. Unlike OrderDetail it is
 * not Serializable, and every getter returns its field as stored. Unset Strings therefore come
 * back null and unset ints come back 0.
 */
package com.n22.android_jiadian.entity;

public class Order {
	public String orderId;
	public String ordercode;
	public String typename;
	public String ordertime;
	public int isprize;
	/**
	 * Int status code with no label mapping in this class, unlike OrderDetail.getOrderStatusDesc.
	 */
	public int orderstatus;//订单状态
	public String orderstate;
	public String orderwhen;
	/*订单ID*/
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	/*订单编码*/
	public String getOrdercode() {
		return ordercode;
	}
	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}
	/*订单名称*/
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	/*订单时间*/
	public String getOrdertime() {
		return ordertime;
	}
	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}
	/*是否参加优惠券*/
	public int getIsprize() {
		return isprize;
	}
	public void setIsprize(int isprize) {
		this.isprize = isprize;
	}
	public int getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(int orderstatus) {
		this.orderstatus = orderstatus;
	}
	public String getOrderstate() {
		return orderstate;
	}
	public void setOrderstate(String orderstate) {
		this.orderstate = orderstate;
	}
	public String getOrderwhen() {
		return orderwhen;
	}
	public void setOrderwhen(String orderwhen) {
		this.orderwhen = orderwhen;
	}
	
	
}
