/*
 * Variant of MessageAdapter's rows. After the base binding it hides the arrow and lets the title
 * wrap. It shows an add-visit-plan tag only for messages linked to a firm, and makes every row
 * non-clickable on the selector background.
 */
package com.baidu.nuomi.sale.notification.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.notification.model.Message;

public class MyTaskAdapter extends MessageAdapter {

    public MyTaskAdapter(Context context) {
        super(context);
    }

    @Override
    protected void changeViewProperty(MessageViewHolder holder, Message message) {
        super.changeViewProperty(holder, message);
        holder.arrowView.setVisibility(View.GONE);
        holder.titleText.setSingleLine(false);

        // A positive firmId shows the tag, and zero or a negative value hides it. With a null
        // message, the tag keeps whatever state a recycled row had.
        if (message != null) {
            if (message.getFirmId() > 0) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText("添加拜访计划");
            } else {
                holder.tagText.setVisibility(View.GONE);
            }
        }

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
