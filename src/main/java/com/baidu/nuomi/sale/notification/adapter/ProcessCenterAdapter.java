/*
 * Binds Message objects into rows of the process-center layout, using the same steps as
 * MessageAdapter but its own ProcessCenterViewHolder type. getView inflates a row or reuses a
 * recycled one whose holder sits in the view tag. It sets the divider, unread dot, date, title and
 * cut HTML detail, then picks either the dark read-and-finished style or the normal selector
 * style. The changeViewProperty hook is called last, is empty here and takes the process-center
 * holder. For that reason, overrides of MessageAdapter's hook do not apply to this class.
 */
package com.baidu.nuomi.sale.notification.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.DisplayUtils;
import com.baidu.nuomi.sale.notification.model.Message;

public class ProcessCenterAdapter extends BaseListViewAdapter<Message> {

    /**
     * Pixel budget for each detail line, passed to Message.buildDetailHtml.
     */
    private int detailWidth = 0;

    public ProcessCenterAdapter(Context context) {
        super(context, R.layout.message_view_process_center_item);
        // Screen width minus four 15-padding units. For example, a 720-pixel screen with a
        // 30-pixel unit gives 720 - 120 = 600.
        detailWidth = DisplayUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.normal_padding_15_length) * 4;
    }

    @Override
    public long getItemId(int position) {
        // Uses the message's itemid as the row id, so ids follow the item rather than its
        // position.
        return getItem(position).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProcessCenterViewHolder holder;
        // A fresh row is inflated and its children are cached once; a recycled row returns the
        // cached holder from its tag.
        if (convertView == null) {
            convertView = inflateItemView();
            holder = new ProcessCenterViewHolder();
            holder.itemView = convertView;
            holder.topDivider = convertView.findViewById(R.id.message_view_item_top_divider);
            holder.titleText = (TextView) convertView.findViewById(R.id.message_view_item_title);
            holder.detailText = (TextView) convertView.findViewById(R.id.message_view_item_detail);
            holder.arrowView = (TextView) convertView.findViewById(R.id.message_view_item_arrow);
            holder.redDot = (ImageView) convertView.findViewById(R.id.message_view_item_holo_red);
            holder.tagText = (TextView) convertView.findViewById(R.id.item_editable_tag_tv);
            holder.dateText = (TextView) convertView.findViewById(R.id.message_view_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ProcessCenterViewHolder) convertView.getTag();
        }

        // The divider shows only above the first row and is hidden explicitly elsewhere, because
        // rows are recycled.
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

        // A null or empty notice time is shown as an empty string.
        holder.dateText.setText(TextUtils.isEmpty(message.getNoticeTime()) ? "" : message.getNoticeTime());
        holder.titleText.setText(message.getTitle());
        String html = "";
        if (message.hasDetail()) {
            holder.detailText.setVisibility(View.VISIBLE);
            html = message.buildDetailHtml(holder.detailText.getPaint(), detailWidth);
        } else {
            holder.detailText.setVisibility(View.GONE);
        }
        // Always set, using an empty string when there is no detail, so a recycled row never keeps
        // another message's text.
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
        changeViewProperty(holder, message);
        return convertView;
    }

    private int getColor(int color) {
        return mContext.getResources().getColor(color);
    }

    private Drawable getDrawable(int drawable) {
        return mContext.getResources().getDrawable(drawable);
    }

    /**
     * Empty hook, called after all default binding, for adjustments to a single row.
     */
    protected void changeViewProperty(ProcessCenterViewHolder holder, Message message) {}

    static class ProcessCenterViewHolder {
        public View itemView;
        public View topDivider;
        public ImageView redDot;
        public TextView titleText;
        public TextView detailText;
        public TextView arrowView;
        public TextView tagText;
        public TextView dateText;
    }

}
