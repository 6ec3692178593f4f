/*
 * Posted by restoreState to apply a saved list index to the owner's industry type spinner when it
 * runs later.
 */
package com.baidu.nuomi.sale.qualification.license;

class SpinnerSelectTask implements Runnable {
    final IndustryView owner;
    final int position;

    SpinnerSelectTask(IndustryView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.industryTypeSpinner.setSelection(position);
    }
}
