/*
 * Serializable brand entry with id, name and icon address as public strings.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

/**
* 品牌实体
*/
public class HomeAppliancesBrand implements Serializable {
	public String smallApp_id;// 品牌编号
	public String smallApp_name;// 品牌名称
	public String smallApp_imageUrl;// 品牌图标

}
