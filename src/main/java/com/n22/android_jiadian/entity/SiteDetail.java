/*
 * Serializable description of one site: sitename, siteaddress, sitephone, n_margin, n_lon and
 * n_lat, all public Strings.
 */
package com.n22.android_jiadian.entity;

import java.io.Serializable;

public class SiteDetail implements Serializable {
	public String sitename;
	public String siteaddress;
	public String sitephone;
	public String n_margin;
	public String n_lon;
	public String n_lat;
	
	public SiteDetail() {	
	}
}
