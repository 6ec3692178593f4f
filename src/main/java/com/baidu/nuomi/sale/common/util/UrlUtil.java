/*
 * Wraps a web URL as the url parameter of an in-app compweb link, after optionally adding the
 * current ticket and user id from the application's common helper.
 */
package com.baidu.nuomi.sale.common.util;

import android.text.TextUtils;

import com.baidu.nuomi.sale.app.BUApplication;

import java.net.URLEncoder;

public class UrlUtil {

	public static String buildBtmUrl(String url) {
		// URLEncoder.encode form-encodes with the platform default charset, so the whole URL
		// survives as one query value.
		String encodedUrl = URLEncoder.encode(url);
		String btmUrl = String.format("btm://compweb?url=%1$s", encodedUrl);
		return btmUrl;
	}
	
	public static String buildBtmUrlWithAuth(String url) {
		String encodedUrl = URLEncoder.encode(appendAuthParams(url));
		String btmUrl = String.format("btm://compweb?url=%1$s", encodedUrl);
		return btmUrl;
	}
	
	private static String appendAuthParams(String url) {
		if(!TextUtils.isEmpty(url)) {
			// Adds & when the URL already has a query and ? otherwise, so "a?x=1" becomes
			// "a?x=1&ticket=T&userid=U"; empty or null input comes back unchanged.
			url += url.indexOf("?") >= 0 ? "&" :"?";
			url += "ticket" + "=" + BUApplication.getCommonHelper().getTicket() 
					+ "&" + "userid" + "=" + BUApplication.getCommonHelper().getUserId() ;
		}
		return url;
	}
	
	public static  String buildBnsaleUrl(String url) {
		String encodedUrl = URLEncoder.encode(appendAuthParamsWithUserId(url));
		String bnsaleUrl = String.format("bnsale://compweb?url=%1$s", encodedUrl);
		return bnsaleUrl;
	}

	/**
	 * Works the same as appendAuthParams, except that the user id key is spelled userId.
	 */
	private static String appendAuthParamsWithUserId(String url) {
		if(!TextUtils.isEmpty(url)) {
			url += url.indexOf("?") >= 0 ? "&" :"?";
			url += "ticket" + "=" + BUApplication.getCommonHelper().getTicket() 
					+ "&" + "userId" + "=" + BUApplication.getCommonHelper().getUserId() ;
		}
		return url;
	}
	
}
