/*
 * Serializable record of a question id, its question text and its response text.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

public class Question implements Serializable {
	public String om_questionId;
	public String om_questionContents;
	public String om_responseContents;
}
