/*
 * Describes one maintenance level by its id, level text and service content, plus the
 * MaintainNorms entries offered under it. The whole object graph is serializable because
 * MaintainNorms is too.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;
import java.util.List;

public class MaintainLevel implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across recompiles as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String MAINTAIN_LEVEL_ID;//等级ID	
	private String MAINTAIN_LEVEL;//等级
	private String MAINTAIN_CONTENT;//服务
	/**
	 * The setter stores the caller's list and the getter returns that same reference, so changes
	 * made on either side show on the other. The field is null until set.
	 */
	private List<MaintainNorms> NORMS_LIST;//服务商品
	public String getMAINTAIN_LEVEL_ID() {
		return MAINTAIN_LEVEL_ID;
	}
	public void setMAINTAIN_LEVEL_ID(String mAINTAIN_LEVEL_ID) {
		MAINTAIN_LEVEL_ID = mAINTAIN_LEVEL_ID;
	}
	public String getMAINTAIN_LEVEL() {
		return MAINTAIN_LEVEL;
	}
	public void setMAINTAIN_LEVEL(String mAINTAIN_LEVEL) {
		MAINTAIN_LEVEL = mAINTAIN_LEVEL;
	}
	public String getMAINTAIN_CONTENT() {
		return MAINTAIN_CONTENT;
	}
	public void setMAINTAIN_CONTENT(String mAINTAIN_CONTENT) {
		MAINTAIN_CONTENT = mAINTAIN_CONTENT;
	}
	public List<MaintainNorms> getNORMS_LIST() {
		return NORMS_LIST;
	}
	public void setNORMS_LIST(List<MaintainNorms> nORMS_LIST) {
		NORMS_LIST = nORMS_LIST;
	}
	
	
}
