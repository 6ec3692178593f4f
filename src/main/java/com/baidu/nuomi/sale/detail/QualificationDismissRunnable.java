/*
 * Posted by QualificationLoadCallback.onFinish to hide FirmDetailFragment's loading dialog. It
 * does nothing once the fragment is detached or has no activity.
 */
package com.baidu.nuomi.sale.detail;

class QualificationDismissRunnable implements Runnable {

    final QualificationLoadCallback owner;

    QualificationDismissRunnable(QualificationLoadCallback o) {
        owner = o;
    }

    @Override
    public void run() {
        if (owner.fragment.isAdded() == false || owner.fragment.getActivity() == null) {
            return;
        }
        owner.fragment.dismissLoadingDialog();
    }

}
