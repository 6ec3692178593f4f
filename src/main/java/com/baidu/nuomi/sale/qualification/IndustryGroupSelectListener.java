/*
 * When its done callback fires, sets the add fragment's mCurrentGroupType to 1, the same value as
 * QualificationReviewFragment.GROUP_TYPE_INDUSTRY.
 */
package com.baidu.nuomi.sale.qualification;

class IndustryGroupSelectListener implements QualificationAddFragment.DoneCallback {
    final QualificationAddFragment fragment;

    IndustryGroupSelectListener(QualificationAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        fragment.mCurrentGroupType = 1;
    }
}
