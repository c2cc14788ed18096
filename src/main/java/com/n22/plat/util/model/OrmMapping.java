/*
 * A type-level annotation kept at runtime that carries one string of property names to leave out
 * of storage.
 */
package com.n22.plat.util.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * noNeed：不入库的属性，用 ";" 分隔
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OrmMapping {
	String noNeed();
}
