/*
 * Plain holder of a content string and a news model id, with public fields and matching accessors;
 * not Serializable.
 */
package com.n22.android_jiadian.entity;

public class DotOther {

	public String CONTENT;
	public String NEWS_MODEL_ID;

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getNEWS_MODEL_ID() {
		return NEWS_MODEL_ID;
	}

	public void setNEWS_MODEL_ID(String nEWS_MODEL_ID) {
		NEWS_MODEL_ID = nEWS_MODEL_ID;
	}

}
