/*
 * Binds Message objects into rows of the message_view_item layout for a ListView. getView inflates
 * a row or reuses a recycled one and caches its child views in a MessageViewHolder kept as the
 * view tag. It then fills in the date, title, unread dot and HTML detail, and draws
 * read-and-finished messages dark. getView calls changeViewProperty last, so subclass settings
 * made there win. detailWidth is fixed at construction and is the pixel budget that
 * Message.buildDetailHtml cuts each detail line against.
 */
package com.baidu.nuomi.sale.notification.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.DisplayUtils;
import com.baidu.nuomi.sale.notification.model.Message;

public class MessageAdapter extends BaseListViewAdapter<Message> {

    /**
     * Pixel width available for one detail line; measured text wider than this is cut and ends
     * with an ellipsis.
     */
    private int detailWidth = 0;

    public MessageAdapter(Context context) {
        super(context, R.layout.message_view_item);
        // Screen width minus four times the 15-padding dimension. For example, a 1080-pixel screen
        // with a 45-pixel dimension gives 1080 - 180 = 900. It is computed once and is not
        // recomputed if the screen width changes.
        detailWidth = DisplayUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.normal_padding_15_length) * 4;
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the message's own itemid rather than from its position.
        return getItem(position).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its children
        // are looked up once. Recycled rows carry the holder in their tag.
        if (convertView == null) {
            convertView = inflateItemView();
            holder = new MessageViewHolder();
            holder.itemView = convertView;
            holder.topDivider = convertView.findViewById(R.id.message_view_item_top_divider);
            holder.dateText = (TextView) convertView.findViewById(R.id.message_view_item_date);
            holder.titleText = (TextView) convertView.findViewById(R.id.message_view_item_title);
            holder.detailText = (TextView) convertView.findViewById(R.id.message_view_item_detail);
            holder.arrowView = (TextView) convertView.findViewById(R.id.message_view_item_arrow);
            holder.redDot = (ImageView) convertView.findViewById(R.id.message_view_item_holo_red);
            holder.tagText = (TextView) convertView.findViewById(R.id.item_editable_tag_tv);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // Only the first row shows the top divider. Both branches set the visibility because a
        // recycled row may carry either state.
        if (position == 0) {
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
        }

        Message message = getItem(position);

        if (message.isRead()) {
            holder.redDot.setVisibility(View.GONE);
        } else {
            holder.redDot.setVisibility(View.VISIBLE);
        }

        holder.dateText.setText(message.getNoticeTime());
        holder.titleText.setText(message.getTitle());
        // Starts empty so that a row without detail still has its detail text reset below, instead
        // of keeping a recycled row's text.
        String html = "";
        if (message.hasDetail()) {
            holder.detailText.setVisibility(View.VISIBLE);
            html = message.buildDetailHtml(holder.detailText.getPaint(), detailWidth);
        } else {
            holder.detailText.setVisibility(View.GONE);
        }
        holder.detailText.setText(Html.fromHtml(html));

        // 已读并且审批完成 暗灰色显示
        if (message.isRead() && message.isFinished()) {
            holder.itemView.setClickable(true);
            holder.itemView.setBackgroundColor(getColor(R.color.message_list_item_bg_dark));
            holder.titleText.setTextColor(getColor(R.color.message_list_item_text_dark));
            holder.detailText.setTextColor(getColor(R.color.message_list_item_text_dark));
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.itemView.setClickable(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.itemView.setBackground(getDrawable(R.drawable.common_view_selector));
            } else {
                holder.itemView.setBackgroundDrawable(getDrawable(R.drawable.common_view_selector));
            }
            holder.titleText.setTextColor(getColor(R.color.message_list_text_color));
            holder.detailText.setTextColor(getColor(R.color.message_list_text_color));
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        // Runs last so that subclass changes override everything set above.
        changeViewProperty(holder, message);
        return convertView;
    }

    private int getColor(int color) {
        return mContext.getResources().getColor(color);
    }

    private Drawable getDrawable(int drawable) {
        return mContext.getResources().getDrawable(drawable);
    }

    protected void changeViewProperty(MessageViewHolder holder, Message message) {

    }

    /**
     * Child views of one row, looked up once per inflated row and reused through the view tag.
     */
    static class MessageViewHolder {
        public View itemView;
        public View topDivider;
        public ImageView redDot;
        public TextView dateText;
        public TextView titleText;
        public TextView detailText;
        public TextView arrowView;
        public TextView tagText;
    }

}
