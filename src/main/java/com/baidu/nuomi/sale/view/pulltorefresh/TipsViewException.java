/*
 * Checked exception type with a private tips view state field.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

public class TipsViewException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private StateViewProvider.ViewState tipsViewType;
	
}
