/*
 * Leaves search mode and reloads the list from the top, but only when both stored coordinates are
 * greater than zero; otherwise it does nothing.
 */
package com.baidu.nuomi.sale.accompany;

class SearchRefreshRunnable implements Runnable {
    final AccompanyCreateFragment fragment;

    SearchRefreshRunnable(AccompanyCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A coordinate of 0 or below skips the refresh, which also covers a location that was
        // never set.
        if (fragment.mLat > 0 && fragment.mLng > 0) {
            fragment.clearSearchState();
            fragment.onPullDownToRefresh();
        }
    }
}
