/*
 * Abstract serializable contract of string accessors onto which each bill entity maps its own
 * fields, and an implementation may return null from some of them.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

public abstract class MyBillBaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public abstract String getPic();
	public abstract String getTime();
	public abstract String getStatus();
	public abstract String getCount();
	public abstract String getId();
	public abstract String getName();
	public abstract String getRate();
	public abstract String getShopId();
	public abstract String getCash();

}
