package com.n22.android_jiadian.entity;

import java.io.Serializable;
import java.util.List;

public class ContentManager implements Serializable {
	/**
	 * A fixed ID keeps older serialized copies readable after compatible field changes, instead of
	 * failing with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Field names mirror the upper-case keys listed at the end of the class; keep the two in step.
	 */
	private String CONTENT_ID;// 内容管理ID
	private String BRAND_ID;// 品牌/分类ID
	private String EXPLAINS;
	/**
	 * Held as a string code, so compare against "1", "2" or "3", not numbers.
	 */
	private String BIG_CATE_ID; // 大类ID，1--热水器；2--洗衣机；3--净水器
	private String BRAND_NAME; // 品牌名称
	/**
	 * BRAND_IMAGE, CONTENT and MAINTAIN_PRODUCT are public, so they can be changed without going
	 * through their setters.
	 */
	public String BRAND_IMAGE;// 品牌图片地址
	/**
	 * Null until set. getLEVEL_LIST returns this same list, so a caller's edits change this
	 * object.
	 */
	private List<MaintainLevel> LEVEL_LIST;// 保养级别数据list
	public String CONTENT;// 保养内容 *注：在LEVEL_LIST不为空时，此项显示为空置；否则显示文本内容。
	public String MAINTAIN_PRODUCT;// 保养产品

	public String getCONTENT_ID() {
		return CONTENT_ID;
	}

	public void setCONTENT_ID(String cONTENT_ID) {
		CONTENT_ID = cONTENT_ID;
	}

	public String getBRAND_ID() {
		return BRAND_ID;
	}

	public void setBRAND_ID(String bRAND_ID) {
		BRAND_ID = bRAND_ID;
	}

	public String getEXPLAINS() {
		return EXPLAINS;
	}

	public void setEXPLAINS(String eXPLAINS) {
		EXPLAINS = eXPLAINS;
	}

	public String getBIG_CATE_ID() {
		return BIG_CATE_ID;
	}

	public void setBIG_CATE_ID(String bIG_CATE_ID) {
		BIG_CATE_ID = bIG_CATE_ID;
	}

	public String getBRAND_NAME() {
		return BRAND_NAME;
	}

	public void setBRAND_NAME(String bRAND_NAME) {
		BRAND_NAME = bRAND_NAME;
	}

	public String getBRAND_IMAGE() {
		return BRAND_IMAGE;
	}

	public void setBRAND_IMAGE(String bRAND_IMAGE) {
		BRAND_IMAGE = bRAND_IMAGE;
	}

	public List<MaintainLevel> getLEVEL_LIST() {
		return LEVEL_LIST;
	}

	public void setLEVEL_LIST(List<MaintainLevel> lEVEL_LIST) {
		LEVEL_LIST = lEVEL_LIST;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getMAINTAIN_PRODUCT() {
		return MAINTAIN_PRODUCT;
	}

	public void setMAINTAIN_PRODUCT(String mAINTAIN_PRODUCT) {
		MAINTAIN_PRODUCT = mAINTAIN_PRODUCT;
	}

	// CONTENT_ID String 内容管理ID
	// BRAND_ID String 品牌/分类ID
	// EXPLAINS String 在BRAND_ID为某品牌时，显示品牌保养说明；在BRAND_ID为某选项时，则显示选项选中文案；
	// BIG_CATE_ID String 大类ID，1--热水器；2--洗衣机；3--净水器
	// BRAND_NAME String 品牌名称
	// BRAND_IMAGE String 品牌图片地址
	// LEVEL_LIST data 保养级别数据
	// CONTENT String 保养内容 *注：在LEVEL_LIST不为空时，此项显示为空置；否则显示文本内容。
	// MAINTAIN_PRODUCT String 保养产品
	// LEVEL_LIST[x]
	// LEVEL_CODE String 等级编码
	// LEVEL_NAME String 等级名称
	// LEVEL_COVER_FIRST String 等级封面图
	// LEVEL_COVER_SECOND String 等级场景图
	// LEVEL_PRICE String 等级价格
	// BASE_SERVICE_APPOINT String 基础维护(预约费)
	// BASE_SERVICE_AMOUNT String 基础维护(服务费)
	// BASE_SERVICE_LABOR_COST String 基础维护(人工费)
	// BASE_SERVICE_MATERIBL_EXPENSE String 基础维护(材料费)
	// ADVAN_SERVICE_APPOINT String 高级维护(预约费)
	// ADVAN_SERVICE_AMOUNT String 高级维护(服务费)
	// ADVAN_SERVICE_LABOR_COST String 高级维护(人工费)
	// ADVAN_SERVICE_MATERIBL_EXPENSE String 高级维护(材料费)
	// AWARDS_HRS String 奖惩时(时)
	// AWARDS_MONEY String 奖惩时(金额)

}
