/*
 * A serialisable holder whose only state is the list of dictionary items, which stays null until
 * it is filled.
 */
package com.n22.plat.baseApp.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Dict 字典类，items 为全部选项（上下级由 DictItem.parentItemCode 关联）</p>
 */
public class Dict implements Serializable {

	private List<DictItem> items;

	public List<DictItem> getItems() {
		return items;
	}
}
