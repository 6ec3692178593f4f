/*
 * Click handler for the confirm button of the image delete dialog. It closes the dialog, then
 * removes the url at the pager's current index from the adapter's list.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

/**
 * Removes the current image after the delete is confirmed.
 */
class BrowseImageConfirmDeleteListener implements View.OnClickListener {

    final BrowseImageFragmentNew fragment;
    final CustomDialog.TipDialog dialog;

    BrowseImageConfirmDeleteListener(BrowseImageFragmentNew fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 删除图片
        if (fragment.mPagerAdapter.getImageUrls().size() > 1) {
            // With two or more urls, the current entry is removed and the adapter refreshed. For
            // example, 3 urls with the current index at 1 leave 2 urls.
            fragment.mPagerAdapter.getImageUrls().remove(fragment.mBrowseImagePager.getCurrentItem());
            fragment.mPagerAdapter.notifyDataSetChanged();
        } else {
            // 最后一张图片，删除后返回
            fragment.mPagerAdapter.getImageUrls().remove(fragment.mBrowseImagePager.getCurrentItem());
            // With one url, the removal empties the list, so the fragment leaves through
            // goBackWithResult instead of refreshing the adapter.
            fragment.goBackWithResult();
        }
    }
}
