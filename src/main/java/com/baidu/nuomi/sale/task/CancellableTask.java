/*
 * Gives each task its own cancel flag; cancel sets it and isCancelled reads it from any thread.
 */
package com.baidu.nuomi.sale.task;

public abstract class CancellableTask {

    private final CancelFlag flag = new CancelFlag();

    public final boolean isCancelled(){
       return flag.isSet();
    }

    public void cancel(){
        flag.setCancelled(true);
    }
}
