/*
 * Builds a signature by handing bytes to NativeTool.ne, but only once NativeTool is initialized.
 * For a parameter list, it sorts the names, concatenates name=value pairs, signs that text and
 * appends the result under a signature key.
 */
package com.baidu.tuan.core.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignTool {
	public final static String DEFAULT_SIGN_PARAM_KEY = "sign";

	/**
	 * 加密
	 * 
	 * @param data
	 *            源数据
	 * @return 加密后的数据
	 */
	public static String sign(String data) {
		return sign(data, 0);
	}

	/**
	 * 加密
	 * 
	 * @param data
	 *            源数据
	 * @param flags
	 *            标志
	 * @return 加密后的数据
	 */
	public static String sign(String data, int flags) {
		String s = null;
		// Returns null for empty data or before NativeTool is initialized; getBytes uses the
		// platform default charset.
		if (TextUtils.isEmpty(data) == false && NativeTool.isInitialized) {
			s = NativeTool.ne(data.getBytes(), flags);
		}
		return s;
	}
	
	public static void sign(List<NameValuePair> parameters) {
		sign(parameters, DEFAULT_SIGN_PARAM_KEY);
	}

	/**
	 * NameValuePair格式的list签名，签名结果会以signKey为名自动存入到此params中
	 * 
	 * @param params
	 *            待签名的参数
	 */
	public static void sign(List<NameValuePair> params, String signKey) {
		if (params == null || params.isEmpty()) {
			return;
		}
		if (TextUtils.isEmpty(signKey)) {
			signKey = DEFAULT_SIGN_PARAM_KEY;
		}
		// Names go to a list and values to a map, so a repeated name appears twice in the sorted
		// list, each time paired with its last value.
		List<String> nameList = new ArrayList<String>();
		Map<String, String> map = new HashMap<String, String>();
		for (NameValuePair param : params) {
			if (param.getName().equals("logdata")) {
				continue;
			}
			nameList.add(param.getName());
			map.put(param.getName(), param.getValue());
		}
		// Example: b=2, logdata=x, a=1 gives "a=1b=2", with no separator between pairs; a null
		// value is appended as the text "null".
		Collections.sort(nameList);
		StringBuilder builder = new StringBuilder();
		for (String name : nameList) {
			if (map.get(name) == null) {
			}
			builder.append(name + "=" + map.get(name));
		}
		String s = builder.toString();
		Log.d("sign", s);
		s = sign(s);
		// The pair is added to the caller's list, and its value may be null. Signing the same list
		// again would include this earlier pair in the input.
		params.add(new BasicNameValuePair(signKey, s));
	}
}
