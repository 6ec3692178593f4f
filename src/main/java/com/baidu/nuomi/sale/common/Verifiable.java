package com.baidu.nuomi.sale.common;

import java.io.Serializable;

/**
 * Verifiable接口
 */
public interface Verifiable extends Serializable{

	/**
	 * 判断对象的合法性
	 */
	public boolean isValid();
}
