/*
 * Serializable detail record for one exchange item, holding brand, item code, model, category,
 * image list, name, old and current price, description and related fields. Every field is public
 * and each has a plain getter and setter, so both paths see the same value.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ExchangeDetail implements Serializable {

	public String b_id;// 品牌ID
	public String b_name;// 品牌名称
	public String itemcode;// 物品code
	public String tm_model;// 物品型号
	/**
	 * Java serialization of this object also writes tm_type and every ImageURL in image_url when
	 * set, so those classes must be Serializable or it throws NotSerializableException.
	 */
	public HomeApplianceType tm_type;// 家电品类（包括按钮和全部）
	/**
	 * The getter hands back this same list, so changes made by a caller show up in this object.
	 */
	public ArrayList<ImageURL> image_url;// 物品图片集合（包含商品演示视频）
	public String tm_name;// 商品名称
	/**
	 * Prices are kept as text; nothing here compares or computes them.
	 */
	public String tm_oldPrice;// 参考原价
	public String tm_newPrice;// 现价
	public String tm_contents;// 商品信息
	public String tm_id;// 商品id
	public String tm_OnlyMarkfrom;// 原系统商品
	public String child;// 子系统商品列表
	public String item_value;//参数
	
	public String getItem_value() {
		return item_value;
	}
	public void setItem_value(String item_value) {
		this.item_value = item_value;
	}
	public String getB_id() {
		return b_id;
	}
	public void setB_id(String b_id) {
		this.b_id = b_id;
	}
	public String getB_name() {
		return b_name;
	}
	public void setB_name(String b_name) {
		this.b_name = b_name;
	}
	public String getItemcode() {
		return itemcode;
	}
	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}
	public String getChild() {
		return child;
	}
	public void setChild(String child) {
		this.child = child;
	}
	public String getTm_model() {
		return tm_model;
	}
	public void setTm_model(String tm_model) {
		this.tm_model = tm_model;
	}
	public HomeApplianceType getTm_type() {
		return tm_type;
	}
	public void setTm_type(HomeApplianceType tm_type) {
		this.tm_type = tm_type;
	}
	public ArrayList<ImageURL> getImage_url() {
		return image_url;
	}
	public void setImage_url(ArrayList<ImageURL> image_url) {
		this.image_url = image_url;
	}
	public String getTm_name() {
		return tm_name;
	}
	public void setTm_name(String tm_name) {
		this.tm_name = tm_name;
	}
	public String getTm_oldPrice() {
		return tm_oldPrice;
	}
	public void setTm_oldPrice(String tm_oldPrice) {
		this.tm_oldPrice = tm_oldPrice;
	}
	public String getTm_newPrice() {
		return tm_newPrice;
	}
	public void setTm_newPrice(String tm_newPrice) {
		this.tm_newPrice = tm_newPrice;
	}
	public String getTm_contents() {
		return tm_contents;
	}
	public void setTm_contents(String tm_contents) {
		this.tm_contents = tm_contents;
	}
	public String getTm_id() {
		return tm_id;
	}
	public void setTm_id(String tm_id) {
		this.tm_id = tm_id;
	}
	public String getTm_OnlyMarkfrom() {
		return tm_OnlyMarkfrom;
	}
	public void setTm_OnlyMarkfrom(String tm_OnlyMarkfrom) {
		this.tm_OnlyMarkfrom = tm_OnlyMarkfrom;
	}

	
}
