/*
 * One selectable reason with an id and a display name. The class name keeps its spelling.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

/**
 * 故障/评价原因
 */
public class Reson implements Serializable {

	/**
	 * Key of the reason, kept separate from its display name.
	 */
	private String reasonId;
	private String reasonName;

	public String getReasonId() {
		return reasonId;
	}

	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}

	public String getReasonName() {
		return reasonName;
	}

	public void setReasonName(String reasonName) {
		this.reasonName = reasonName;
	}
}
