/*
 * Puts Scroller and OverScroller behind one abstract scrolling API, and every method forwards to
 * the wrapped scroller. create() returns an OverScroller-backed instance on API 9 and above, and a
 * Scroller-backed one below that. After fling, computeScrollOffset advances the position that
 * getCurrX and getCurrY report, and it returns false once the motion has ended; forceFinished
 * stops it early.
 */
package com.baidu.nuomi.sale.merchant;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class ScrollerCompat {

    public static ScrollerCompat create(Context context) {
        // GINGERBREAD is API 9, the level that added OverScroller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new LegacyScrollerCompat(context);
        }
        else {
            return new OverScrollerCompat(context);
        }

    }

    public abstract boolean computeScrollOffset();

    /**
     * minX to maxX and minY to maxY bound the scroll, and overX and overY allow it to run that far
     * past those limits.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY,
            int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);



    public abstract int getCurrX();

    public abstract int getCurrY();

    private static class LegacyScrollerCompat extends ScrollerCompat {

        private Scroller scroller;


        public LegacyScrollerCompat(Context context) {
            scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX,
                int maxX, int minY, int maxY, int overX, int overY) {
            // Scroller.fling has no overscroll parameters, so overX and overY are dropped here and
            // the fling stops at the limits.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }

    }

    /**
     * The annotation permits API 9 calls inside this class, and create() builds it only on API 9
     * or newer.
     */
    @TargetApi(9)
    private static class OverScrollerCompat extends ScrollerCompat {

        private OverScroller scroller;

        public OverScrollerCompat(Context context) {
            scroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX,
                int maxX, int minY, int maxY, int overX, int overY) {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX,
                    overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }

    }
}
