/*
 * Handles tab changes from a pager indicator for DraftAdvancedFragment. Positions 0 and 1 map
 * directly to currentType 0 and 1 and share the throttle timestamp with the tab click listeners.
 * Any other position returns true with no change.
 */
package com.baidu.nuomi.sale.draft;

import com.baidu.nuomi.sale.view.TextViewViewPagerIndicator;

class TabSwitchListener implements TextViewViewPagerIndicator.OnTabChangeListener {
    final DraftAdvancedFragment fragment;

    TabSwitchListener(DraftAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    // tab switches within 666 ms of the previous one are rejected
    @Override
    public boolean onTabChange(int newPosition) {
        switch (newPosition) {
            case 0:
                if (System.currentTimeMillis() - fragment.timeStamp >= 666L) {
                    fragment.timeStamp = System.currentTimeMillis();
                    fragment.currentType = 0;
                    // The first accepted switch passes the fragment's initial showLoading value.
                    // After that showLoading stays true, so every later switch passes true.
                    fragment.onTabChanged(fragment.showLoading);
                    fragment.showLoading = true;
                    return true;
                }
                // A throttled switch returns false and leaves currentType and timeStamp unchanged.
                return false;
            case 1:
                if (System.currentTimeMillis() - fragment.timeStamp >= 666L) {
                    fragment.timeStamp = System.currentTimeMillis();
                    fragment.currentType = 1;
                    fragment.onTabChanged(fragment.showLoading);
                    fragment.showLoading = true;
                    return true;
                }
                return false;
            default:
                return true;
        }

    }
}
