/*
 * Binds Message objects into rows of a separate platform-benefit layout, showing date, title, an
 * unread dot and an HTML detail cut to detailWidth. Unlike MessageAdapter, it keeps no view holder
 * and looks each child up with findViewById on every bind. It also applies no read-and-finished
 * styling and no top divider.
 */
package com.baidu.nuomi.sale.notification.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.DisplayUtils;
import com.baidu.nuomi.sale.notification.model.Message;

public class PlatformBenefitAdapter extends BaseListViewAdapter<Message> {

    private int detailWidth = 0;

    public PlatformBenefitAdapter(Context context) {
        super(context, R.layout.message_platform_benefit_view_item);
        // Uses the same width rule as MessageAdapter: screen width minus four 15-padding units,
        // for example 1080 - 4 × 45 = 900 pixels.
        detailWidth = DisplayUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.normal_padding_15_length) * 4;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflateItemView();
        }
        final Message message = getItem(position);
        // A null item leaves the inflated or recycled row as it was.
        if (message != null) {
            ((TextView) convertView.findViewById(R.id.message_view_item_date)).setText(message.getNoticeTime());
            ((TextView) convertView.findViewById(R.id.message_view_item_title)).setText(message.getTitle());
            if (message.isRead()) {
                convertView.findViewById(R.id.message_view_item_holo_red).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.message_view_item_holo_red).setVisibility(View.VISIBLE);
            }
            TextView detailTextView = (TextView) convertView.findViewById(R.id.message_view_item_detail);

            String html = "";
            if (message.hasDetail()) {
                detailTextView.setVisibility(View.VISIBLE);
                html = message.buildDetailHtml(detailTextView.getPaint(), detailWidth);
                // Detail text is set only when the detail is shown. When it is hidden, the old
                // text stays but the view is GONE.
                detailTextView.setText(Html.fromHtml(html));
            } else {
                detailTextView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
