/*
 * Carries one complaint and its reply for an order, with content and time for each side, all as
 * strings, through plain getters and setters over public fields; the class is Serializable.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

/**
 * 投诉回复详细信息
 */
public class ComplaintsReply implements Serializable {
	public String ordercode;//订单号
	public String cmplaintscontent;//投诉内容
	/**
	 * Times are stored as the raw text given; nothing here parses or formats them.
	 */
	public String complaintstime;//投诉时间
	public String replycontent;//回复内容
	public String replytime;//回复时间

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getCmplaintscontent() {
		return cmplaintscontent;
	}

	public void setCmplaintscontent(String cmplaintscontent) {
		this.cmplaintscontent = cmplaintscontent;
	}

	public String getComplaintstime() {
		return complaintstime;
	}

	public void setComplaintstime(String complaintstime) {
		this.complaintstime = complaintstime;
	}

	public String getReplycontent() {
		return replycontent;
	}

	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}

	public String getReplytime() {
		return replytime;
	}

	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}
}
