/*
 * One visit record for list display, with time, type, contact names, staff and detail. It also
 * carries UI flags for showing the section header, which defaults to true, and for expanding the
 * detail.
 */
package com.baidu.nuomi.sale.visit.model;

import com.baidu.nuomi.sale.common.KeepAttr;

public class VisitRecord implements KeepAttr {
	public String visitTime;
	public String visitType;
	public String[] contacts;
	public String staffName;
	public String visitDetail;
	public boolean isSectionShown = true;
	public boolean isMoreDetailShown;
}
