/*
 * Runnable handed to the pager's exit animation; it pops the activity's fragment back stack,
 * returning to the grid, only when an entry exists.
 */
package com.baidu.commonkit.ui.photopicker;

class PopBackStackTask implements Runnable {
    final PhotoPickerActivity activity;

    PopBackStackTask(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
