/*
 * Declares a single no-argument refresh action for objects that can redo their work.
 */
package com.baidu.tuan.app.refresh;

/**
 * 刷新对象
 */
public interface Refreshable {

    public void refresh();

}
