/*
 * Opens the message detail screen for the tapped row, passing the adapter's item id and the
 * fragment's current type, then records the tapped position on the fragment.
 */
package com.baidu.nuomi.sale.notification;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.notification.model.Message;

//匿名OnItemClickListener
class ProcessCenterItemClickListener implements AdapterView.OnItemClickListener {
    final ProcessCenterFragment fragment;

    ProcessCenterItemClickListener(ProcessCenterFragment frg) {
        fragment = frg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message message = (Message) parent.getAdapter().getItem(position);

        // 1.跳转
        Intent messageDetailIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("btm://messagedetail"));
        // The id comes from the adapter's getItemId, not from the Message, so the adapter decides
        // which id the detail screen returns for read marking.
        messageDetailIntent.putExtra(MessageDetailFragment.ACTION_EXTRA_ITEMID, parent.getAdapter().getItemId(position));
        messageDetailIntent.putExtra(MessageDetailFragment.ACTION_EXTRA_TYPE, fragment.dataType);
        fragment.startActivityForResult(messageDetailIntent, 2009);
        fragment.clickedPosition = position;
    }
}
