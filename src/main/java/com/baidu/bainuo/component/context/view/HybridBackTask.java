/*
 * Defers a back navigation on the container view as a Runnable; run passes the captured animate
 * and finishAll flags unchanged to the view's back method.
 */
package com.baidu.bainuo.component.context.view;

final class HybridBackTask implements Runnable {

    final HybridContainerView view;
    final boolean animate;
    final boolean finishAll;

    HybridBackTask(HybridContainerView view, boolean animate, boolean finishAll) {
        this.view = view;
        this.animate = animate;
        this.finishAll = finishAll;
    }

    @Override
    public final void run() {
        view.back(animate, finishAll);
    }
}
