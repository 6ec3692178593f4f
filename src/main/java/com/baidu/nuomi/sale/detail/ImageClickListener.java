/*
 * Click handler for one storefront image in StoreFrontImageAdapter. Once retrieval has finished, a
 * click either retries a failed load or opens an image browser over the whole set at this image's
 * position.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.businesslib.widget.NetworkImageView;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {

    final DetailFragment.StoreFrontImageAdapter imageGroup;
    final NetworkImageView imageView;
    final int position;

    ImageClickListener(DetailFragment.StoreFrontImageAdapter ig, NetworkImageView iv, int p) {
        imageGroup = ig;
        imageView = iv;
        position = p;
    }

    @Override
    public void onClick(View me) {
        // Clicks are ignored while isImageRetrieved is not TRUE, so taps during loading do
        // nothing.
        if (imageView.isImageRetrieved() == Boolean.TRUE) {
            if (imageView.getCurrentShowPlaceHoler() == imageView.placeholderError) {
                imageView.requery();
            } else {
                // URLs are collected in adapter order, so position indexes the same image in the
                // browser. For example, position 2 with three images opens on the third.
                ArrayList<String> urls = new ArrayList<String>();
                StorefrontImage[] images = imageGroup.images;
                for (StorefrontImage image : images) {
                    urls.add(image.picUrl);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("btm://browseimage"));
                intent.putExtra("current_position", position);
                intent.putStringArrayListExtra("image_url_list",
                        urls);
                imageGroup.fragment.startActivity(intent);
            }
        }
    }

}
