/*
 * Holds one dictionary option's fields and finds its children inside a Dict. An item counts as a
 * child when its parentItemCode equals this item's dicItemId, so parent links go by id, not by
 * code.
 */
package com.n22.plat.baseApp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>DictItem 字典选项类</p>
 *
 */
public class DictItem implements Serializable {

	private String text;
	private String value;
	private String code;
	private String coreValue;
	/**
	 * Matched against the parent's dicItemId, not its code.
	 */
	private String parentItemCode;
	private String dicItemId;
	private String dicId;
	private String itemExtra;
	private int orderNo;

	/**
	 * Scans every item of the dict and returns a new list in the dict's item order, which is empty
	 * if nothing matches. Each item must have a non-null parentItemCode.
	 */
	public List<DictItem> getChildItemList(Dict dict)
	{
		List<DictItem> result = new ArrayList<DictItem>();

		for(DictItem item : dict.getItems())
		{
			if(item.getParentItemCode().equals(getDicItemId()))
				result.add(item);
		}

		return result;
	}

	/**
	 * Returns the first child whose code equals the given code. If none matches, it returns a new
	 * blank DictItem rather than null, with all String fields null and orderNo 0.
	 */
	public DictItem getChildItemByCode(Dict dict, String code)
	{
		List<DictItem> list = getChildItemList(dict);
		DictItem result = new DictItem();

		for(DictItem item : list)
		{
			if(item.getCode().equals(code))
			{
				result = item;
				break;
			}
		}

		return result;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCoreValue() {
		return coreValue;
	}

	public void setCoreValue(String coreValue) {
		this.coreValue = coreValue;
	}

	public String getParentItemCode() {
		return parentItemCode;
	}

	public void setParentItemCode(String parentItemCode) {
		this.parentItemCode = parentItemCode;
	}

	public String getDicItemId() {
		return dicItemId;
	}

	public void setDicItemId(String dicItemId) {
		this.dicItemId = dicItemId;
	}

	public String getDicId() {
		return dicId;
	}

	public void setDicId(String dicId) {
		this.dicId = dicId;
	}

	public String getItemExtra() {
		return itemExtra;
	}

	public void setItemExtra(String itemExtra) {
		this.itemExtra = itemExtra;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

}
