/*
 * A message record with an id, a title and a content string. MessageAdapter reads the title and
 * content.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

/**
 * 消息
 */
public class AppNews implements Serializable {

	/**
	 * Not shown in the list row.
	 */
	private String id;
	private String title;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
