/*
 * When a fragment callback completes, reloads the schedule list, but only while the fragment is
 * still attached to an activity.
 */
package com.baidu.nuomi.sale.visit;

class VisitScheduleRefreshListener implements VisitScheduleFragment.Callback {

    final VisitScheduleFragment fragment;

    VisitScheduleRefreshListener(VisitScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.onPullDownToRefresh(null);
        }
    }
}
