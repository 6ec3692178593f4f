/*
 * Receives the type, old value and new value passed by ObservableHolder notifications.
 */
package com.baidu.nuomi.sale.visit.shopinside;

public interface ValueObserver {
    public abstract void update(Object type, Object oldValue, Object newValue);

}
