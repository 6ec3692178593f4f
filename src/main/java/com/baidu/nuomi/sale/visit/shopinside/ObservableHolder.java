/*
 * Keeps at most one ValueObserver per integer type key and passes a change to the observer
 * registered under the given type. notifyChanged sets the changed flag, calls the observer, then
 * clears the flag, so changed is true only while update runs. The lookup finds an observer only
 * when the type passed is an Integer equal to a registered key; any other type notifies nobody.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import java.io.Serializable;
import java.util.DuplicateFormatFlagsException;
import java.util.HashMap;

public class ObservableHolder implements Serializable {
    private static final long serialVersionUID = 7501556896297752236L;
    HashMap<Integer, ValueObserver> observers;
    boolean changed;

    // 1. 所有注册过的都是非null，并且没有重复的。
    // 2. 一个类可以注册多个，并且相互区分，每次通知需要传递一个type值，根据这个值通知观察者
    public void registerObserver(int type, ValueObserver observer) {
        // 非null
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        // 不能重复添加
        if (observers.containsKey(type)) {
            // A second registration under the same type throws instead of replacing the first
            // observer.
            throw new java.util.DuplicateFormatFlagsException("this observer was registered.");
        }
        observers.put(type, observer);
    }

    protected void clearChanged() {
        changed = false;
    }

    public void removeAllObservers() {
        observers.clear();
    }

    protected void notifyObserver(Object type, Object oldValue, Object newValue) {
        ValueObserver v = observers.get(type);
        if (v != null) {
            v.update(type, oldValue, newValue);
        }

        clearChanged();
    }

    public void notifyChanged(Object type, Object oldValue, Object newValue) {
        changed = true;
        notifyObserver(type, oldValue, newValue);
    }

    public ObservableHolder() {
        observers = new HashMap<Integer, ValueObserver>();
        changed = false;
    }

}
