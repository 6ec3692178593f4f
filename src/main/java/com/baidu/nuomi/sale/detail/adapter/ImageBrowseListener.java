/*
 * Opens the read-only image browser for a tapped grid cell. After notifying the adapter's
 * listener, it sends a VIEW intent for the browseimage URI with the optional title, the tapped
 * index and all image URIs. The intent is started with plain startActivity, so no result comes
 * back to the grid.
 */
package com.baidu.nuomi.sale.detail.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.nuomi.sale.visit.model.ImageItem;

import java.util.ArrayList;

class ImageBrowseListener implements View.OnClickListener {
    final int position;
    final ImageGridViewAdapter adapter;

    ImageBrowseListener(ImageGridViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mListener != null) {
            adapter.mListener.onDone();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("btm://browseimage"));
        if (!TextUtils.isEmpty(adapter.title)) {
            intent.putExtra("title", adapter.title);
        }
        // The adapter position matches the index in image_url_list, since both follow imageArr
        // order.
        intent.putExtra("current_position", position);

        ArrayList<String> urlList = new ArrayList<String>();
        // Every ImageItem contributes its imageURI, giving one list entry per grid image.
        for (ImageItem imageItem : adapter.imageArr) {
            urlList.add(imageItem.imageURI);
        }

        intent.putStringArrayListExtra("image_url_list", urlList);
        adapter.mRef.get().startActivity(intent);
    }
}
