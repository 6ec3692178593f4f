/*
 * Variant of MessageAdapter's rows. After the base binding it hides the arrow, lets the title
 * wrap, picks a tag label and makes every row non-clickable on the selector background.
 */
package com.baidu.nuomi.sale.notification.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.notification.model.Message;

public class StoreAdapter extends MessageAdapter {

    public StoreAdapter(Context context) {
        super(context);
    }

    @Override
    protected void changeViewProperty(MessageViewHolder holder, Message message) {
        super.changeViewProperty(holder, message);
        holder.arrowView.setVisibility(View.GONE);
        holder.titleText.setSingleLine(false);
        holder.tagText.setText("");

        // 待办显示 编辑或商机详情tag
        if (message.isTagged()) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText("编辑");
        } else if (message.isOpportunity()) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText("商机详情");
        } else {
            holder.tagText.setVisibility(View.GONE);
        }

        // Also replaces the base state for read-and-finished rows: they lose the dark background
        // and clickability but keep the dark text colours.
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
