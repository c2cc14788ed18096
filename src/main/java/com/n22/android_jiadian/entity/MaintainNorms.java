/*
 * Serializable value for one specification under a maintenance level: an id, a standard text and a
 * price, all kept as Strings.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

public class MaintainNorms implements Serializable{
	/**
	 * Same fixed UID approach as MaintainLevel, so saved instances stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String MAINTAIN_NORMS_ID ;//规格ID
	private String STANDARD ;//规格
	/**
	 * The price is a String, so any arithmetic on it needs parsing by the caller.
	 */
	private String PRICE ;//价格
	public String getMAINTAIN_NORMS_ID() {
		return MAINTAIN_NORMS_ID;
	}
	public void setMAINTAIN_NORMS_ID(String mAINTAIN_NORMS_ID) {
		MAINTAIN_NORMS_ID = mAINTAIN_NORMS_ID;
	}
	public String getSTANDARD() {
		return STANDARD;
	}
	public void setSTANDARD(String sTANDARD) {
		STANDARD = sTANDARD;
	}
	public String getPRICE() {
		return PRICE;
	}
	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}
	
}
