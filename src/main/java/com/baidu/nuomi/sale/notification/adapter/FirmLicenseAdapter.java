/*
 * Row styling for one message list, built on MessageAdapter. Its changeViewProperty hook runs
 * after the base row binding and replaces part of it: it hides the arrow, lets the title wrap and
 * shows a fixed edit label as the tag unless the message reports no tag.
 */
package com.baidu.nuomi.sale.notification.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.notification.model.Message;

public class FirmLicenseAdapter extends MessageAdapter {

    public FirmLicenseAdapter(Context context) {
        super(context);
    }

    @Override
    protected void changeViewProperty(MessageViewHolder holder, Message message) {
        super.changeViewProperty(holder, message);
        holder.arrowView.setVisibility(View.GONE);
        holder.titleText.setSingleLine(false);
        // Clears any text left over from a recycled row before the tag state is decided.
        holder.tagText.setText("");
        if (message.isTagNone()) {
            holder.tagText.setVisibility(View.GONE);
        } else {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText(R.string.message_firm_license_edit);
        }
        // Replaces the base state for every row, including read-and-finished rows the base painted
        // dark. All rows become non-clickable on the selector background, and the dark text
        // colours set by the base stay.
        holder.itemView.setClickable(false);
        if (getContext() != null && getContext().getResources() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.itemView.setBackground(getContext().getResources().getDrawable(R.drawable.common_view_selector));
            } else {
                holder.itemView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.common_view_selector));
            }
        }
    }

}
