/*
 * Empty generic marker interface that declares no methods, only the type parameter T.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

public interface TypedMarker<T> {

}
