/*
 * Opens the image browser in delete-enabled mode for a tapped grid cell. It notifies the adapter's
 * listener, then builds a VIEW intent for the browseimagenew URI carrying the optional title, the
 * tapped position, every image URI in adapter order and a deletable flag. It starts that intent
 * for result with code 2003, through either the root fragment or the activity depending on
 * startByActivity.
 */
package com.baidu.nuomi.sale.detail.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.nuomi.sale.app.BULoaderActivity;
import com.baidu.nuomi.sale.visit.model.ImageItem;

import java.util.ArrayList;

class DeletableImageBrowseListener implements View.OnClickListener {
    final int position;
    final ImageGridViewAdapter adapter;

    DeletableImageBrowseListener(ImageGridViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mListener != null) {
            adapter.mListener.onDone();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("btm://browseimagenew"));
        if (!TextUtils.isEmpty(adapter.title)) {
            intent.putExtra("title", adapter.title);
        }
        // current_position indexes into image_url_list, which is filled in imageArr order, so
        // position 0 opens on the first ImageItem.
        intent.putExtra("current_position", position);

        ArrayList<String> urlList = new ArrayList<String>();
        for (ImageItem imageItem : adapter.imageArr) {
            urlList.add(imageItem.imageURI);
        }

        intent.putStringArrayListExtra("image_url_list", urlList);
        intent.putExtra("deletable", true);

        // The intent is launched only from a BULoaderActivity host; if get() returns null or
        // another type, instanceof is false and nothing is started.
        if (adapter.mRef.get() instanceof BULoaderActivity) {
            try {
                // With startByActivity false the root fragment starts the browser and receives the
                // 2003 result; otherwise the activity itself does.
                if (!adapter.startByActivity) {
                    ((BULoaderActivity) adapter.mRef.get()).getRootFragment().
                            startActivityForResult(intent, 2003);
                } else {
                    adapter.mRef.get().startActivityForResult(intent, 2003);
                }
            } catch (Exception e) {
                e.printStackTrace();
                adapter.logger.warn("ImageGridViewAdapter's root fragment may be killed.");
            }
        }
    }
}
