/*
 * Shows the fragment's popup window above the center anchor image, horizontally centered on it,
 * when the fragment is visible and attached.
 */
package com.baidu.nuomi.sale.search.map;

import com.baidu.nuomi.sale.common.util.CommonUtils;

class PopupShowRunnable implements Runnable {

    final MerchantMapFragment fragment;

    PopupShowRunnable(MerchantMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mPopupWindow != null && fragment.isVisible() && fragment.getActivity() != null) {
            // x = -popupWidth/2 + anchorWidth/2 centers the popup: a 200px popup over a 40px
            // anchor gives -80. y moves it up by the anchor and popup heights, then back down 15dp
            // so it overlaps the anchor. The popup view must already be measured.
            fragment.mPopupWindow.showAsDropDown(
                    fragment.mImageViewCenterAnchor, -fragment.mCenterInfoWindowView.getMeasuredWidth() / 2
                            + fragment.mImageViewCenterAnchor.getWidth() / 2, -(fragment.mImageViewCenterAnchor.getHeight()
                            + fragment.mCenterInfoWindowView.getMeasuredHeight())
                            + CommonUtils.dpToPx(fragment.getActivity(), 15.0F));
        }
    }

}
