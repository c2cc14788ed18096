/*
 * A type-level annotation kept at runtime, so reflection can read a class's table name and primary
 * key column.
 */
package com.n22.plat.util.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体对应的表名与主键列
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OrmClass {
	String pk();

	String table();
}
