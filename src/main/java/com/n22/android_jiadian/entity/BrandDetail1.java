/*
 * Serializable brand record with hotline and phone fields and a list of SiteDetail entries, which
 * must be Serializable too.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandDetail1 implements Serializable {
	public String brandCode;// 品牌编号
	public String brandName;// 品牌名称
	public String hotline;// 品牌热线
	public String computer;// 品牌电脑
	public String imageurl; // 品牌图标
	public String phone;
	public ArrayList<SiteDetail> data;
}
