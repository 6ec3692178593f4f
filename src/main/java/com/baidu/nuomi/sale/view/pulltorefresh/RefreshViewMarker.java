/*
 * Empty marker interface with no methods; implementing it only tags a type.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

public interface RefreshViewMarker {

}
