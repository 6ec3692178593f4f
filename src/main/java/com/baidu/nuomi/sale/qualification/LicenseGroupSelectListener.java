/*
 * When its done callback fires, sets the add fragment's mCurrentGroupType to 0, the same value as
 * QualificationReviewFragment.GROUP_TYPE_LICENSE.
 */
package com.baidu.nuomi.sale.qualification;

class LicenseGroupSelectListener implements QualificationAddFragment.DoneCallback {
    final QualificationAddFragment fragment;

    LicenseGroupSelectListener(QualificationAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        fragment.mCurrentGroupType = 0;
    }
}
