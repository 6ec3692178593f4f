/*
 * Parses a count string from a request and hands it to HomePageFragment.updateCount with 1 as the
 * first argument, where FirstCountCallback passes 0. The superclass onSuccess runs first.
 */
package com.baidu.nuomi.sale.home;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class SecondCountCallback extends ApiRequest.SimpleResultCallback<String> {
    final HomePageFragment fragment;

    SecondCountCallback(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        // A missing or non-numeric value leaves the count as it was.
        try {
            // Integer.parseInt also throws NumberFormatException for null. For example, "7" gives
            // 7, while "7a" is caught below.
            fragment.updateCount(1, Integer.parseInt(result));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
