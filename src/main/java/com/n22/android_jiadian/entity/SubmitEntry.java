/*
 * Serializable bundle of public Strings filled in for a submission.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

public class SubmitEntry implements Serializable {
	public String id;
	public String telephone;
	public String code;
	public String demand;
	public String userId;
	public String modelId;
	
	public SubmitEntry(){		
	}
	/**
	 * Sets only modelId. Every other field stays null.
	 */
	public SubmitEntry(String modelId){
		this.modelId=modelId;
	}
}
