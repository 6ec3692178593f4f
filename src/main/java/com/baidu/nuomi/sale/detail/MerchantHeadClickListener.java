/*
 * Click handler for the merchant head image on FirmDetailFragment. A click before the image is
 * retrieved does nothing, and a click after a failed load retries it. Otherwise the click may open
 * an image browser over the fragment's storefront images.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

class MerchantHeadClickListener implements View.OnClickListener {

    final FirmDetailFragment fragment;

    MerchantHeadClickListener(FirmDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.merchantHeadIV.isImageRetrieved()) {
            return;
        }
        if (fragment.merchantHeadIV.getCurrentShowPlaceHoler() == fragment.merchantHeadIV.placeholderError) {
            fragment.merchantHeadIV.requery();
        } else {
            // The browser opens only when detailBean is loaded and its phoneList is non-empty.
            if (fragment.detailBean != null && fragment.detailBean.phoneList.length > 0) {
                showImageBrowser(view.getContext(), "门店照片浏览");
            }
        }
    }

    void showImageBrowser(Context context, String title) {
        ArrayList<String> urls = new ArrayList<String>();
        // A null or empty mImageArray builds no intent, so the click then has no visible effect.
        if (fragment.mImageArray != null && fragment.mImageArray.length > 0) {
            StorefrontImage[] images = fragment.mImageArray;
            for (StorefrontImage image : images) {
                urls.add(image.picUrl);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://browseimage"));
            intent.putExtra("title", title);
            // current_position is fixed at 0, not tied to any clicked image.
            intent.putExtra("current_position", 0);
            intent.putStringArrayListExtra("image_url_list", urls);
            context.startActivity(intent);
        }
    }

}
