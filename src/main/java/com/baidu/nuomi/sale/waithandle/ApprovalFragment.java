/*
 * Shows a pull-to-refresh list of approval entries fetched from the approval list endpoint. The
 * base fragment is given the URL, the response key "approvalInfo" and a type token for
 * List<ApprovalItem>, so parsed items reach ApprovalAdapter, which renders a type-based title,
 * text, time and a count badge per row. A refresh starts once the activity is created and again
 * whenever a result is delivered through processResultData. Row taps are routed by
 * ApprovalItemClickListener, and the close control hides its parent through ApprovalCloseListener.
 */
package com.baidu.nuomi.sale.waithandle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.detail.BadgeView;
import com.baidu.nuomi.sale.notification.MessageTypes;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 审批界面
 */
public class ApprovalFragment extends PullToRefreshFragment<ApprovalFragment.ApprovalItem> {

    /**
     * One entry of the response list; Gson fills these fields by name, so they must keep matching
     * the JSON keys, and type drives both the row title and the tap routing.
     */
    public static class ApprovalItem implements KeepAttr, Serializable {
        String title;
        String noticeTime;
        String type;
        /**
         * Count shown in the row badge: zero or negative hides it, and anything above 99 is shown
         * as 99+.
         */
        int count;
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/project/approvalList";
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.approval_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.main_top_title)).setText(R.string.approval_label);
        view.findViewById(R.id.close_tv).setOnClickListener(new ApprovalCloseListener(this));
        setListViewOnItemClickListener(new ApprovalItemClickListener(this));
    }

    @Override
    public String emptyViewText() {
        return "无审批动态，下拉刷新试试！";
    }

    @Override
    public int listViewDividerHeight() {
        return getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
    }

    @Override
    public BaseListViewAdapter<ApprovalItem> listViewAdapter() {
        return new ApprovalAdapter(getActivity());
    }

    @Override
    public String dataKey() {
        return "approvalInfo";
    }

    @Override
    public TypeToken<List<ApprovalItem>> typeToken() {
        return new ApprovalTypeToken(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page as soon as the activity exists, without waiting for a pull gesture.
        onPullDownToRefresh();
    }

    @Override
    protected void processResultData(int requestCode, int resultCode, Intent data) {
        // Any result delivered to this fragment reloads the list, whatever the request or result
        // code.
        onPullDownToRefresh();
    }

    private static class ApprovalAdapter extends BaseListViewAdapter<ApprovalItem> {

        public ApprovalAdapter(Context context) {
            super(context, R.layout.approval_view_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;

            // A new row is inflated and its badge configured only once; recycled rows get the same
            // holder back from the view tag.
            if (convertView == null) {
                convertView = inflateItemView();
                vh = new ViewHolder();

                vh.titleView = (TextView) convertView.findViewById(R.id.message_view_item_title);
                vh.detailView = (TextView) convertView.findViewById(R.id.message_view_item_detail);
                vh.timeView = (TextView) convertView.findViewById(R.id.message_view_item_time);
                vh.badgeAnchor = convertView.findViewById(R.id.badge_anchor);

                // The badge is attached to the anchor view inside the row, styled with the theme
                // color and 12sp text.
                vh.badgeView = new BadgeView(getContext(), vh.badgeAnchor);
                vh.badgeView.setBadgePosition(5);
                vh.badgeView.setBadgeMargin(0, 0);
                vh.badgeView.setBadgeBackgroundColor(getContext().getResources().getColor(R.color.colorTheme));
                vh.badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                convertView.setTag(vh);
            }
            else {
                vh = (ViewHolder) convertView.getTag();
            }

            ApprovalItem item = getItem(position);

            // The title line is resolved from item.type through MessageTypes, while item.title
            // fills the detail line.
            vh.titleView.setText(MessageTypes.getTitleResId(getContext(), item.type));
            vh.detailView.setText(item.title);
            vh.timeView.setText(item.noticeTime);

            // 显示数字
            if (item.count > 0) {
                // For example, a count of 7 shows "7" and a count of 150 shows "99+".
                vh.badgeView.setText(item.count > 99 ? "99+" : String.valueOf(item.count));
                vh.badgeView.show(false);
            } else {
                // Hiding explicitly matters because a recycled row may still be showing the badge
                // of a previous item.
                vh.badgeView.hide();
            }

            return convertView;
        }

        static class ViewHolder {
            TextView titleView;
            TextView detailView;
            TextView timeView;
            BadgeView badgeView;
            View badgeAnchor;
        }
    }
}
