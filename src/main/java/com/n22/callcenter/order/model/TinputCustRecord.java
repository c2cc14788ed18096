/*
 * Holds a customer id, a name, three address fields and an inbound phone number for serialisation.
 * It has only setters, because Gson reads the private fields directly and each field name becomes
 * a JSON key.
 */
package com.n22.callcenter.order.model;

import java.io.Serializable;

/**
 * 家政订单的客户记录，由 Gson 按字段序列化
 */
public class TinputCustRecord implements Serializable {

	private String custId;
	private String custName;
	private String addrCode;
	private String addrInfo;
	private String addrName;
	private String inboundPhone;

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setAddrCode(String addrCode) {
		this.addrCode = addrCode;
	}

	public void setAddrInfo(String addrInfo) {
		this.addrInfo = addrInfo;
	}

	public void setAddrName(String addrName) {
		this.addrName = addrName;
	}

	public void setInboundPhone(String inboundPhone) {
		this.inboundPhone = inboundPhone;
	}
}
