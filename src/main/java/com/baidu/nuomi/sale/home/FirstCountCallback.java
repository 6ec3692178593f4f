/*
 * Parses a count string from a request and hands it to HomePageFragment.updateCount with 0 as the
 * first argument, where SecondCountCallback passes 1. The superclass onSuccess runs first.
 */
package com.baidu.nuomi.sale.home;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class FirstCountCallback extends ApiRequest.SimpleResultCallback<String> {
    final HomePageFragment fragment;

    FirstCountCallback(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        // A missing or non-numeric value leaves the count as it was.
        try {
            // Integer.parseInt also throws NumberFormatException for null. For example, "12" gives
            // 12, while "12.5" is caught below.
            fragment.updateCount(0, Integer.parseInt(result));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
