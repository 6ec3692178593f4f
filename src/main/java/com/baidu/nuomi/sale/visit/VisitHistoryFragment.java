/*
 * Shows a merchant's visit history as a pull-to-refresh list. It is loaded from a server endpoint,
 * with the "firm_id" intent extra sent as "firmid". Loading starts each time the activity is
 * created, and after a success or failure a date line is hidden while the list is empty. Each row
 * has a date header and a detail section; the section's visibility follows the record's
 * isSectionShown flag. An arrow appears only when the detail text is wider than the screen minus a
 * fixed margin. The arrow's icon and the line limit follow isMoreDetailShown, and click listeners
 * built with the record and holder are attached to the header and arrow.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.util.DisplayUtils;
import com.baidu.nuomi.sale.visit.model.VisitRecord;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * VisitHistoryFragment
 * <p>
 * func:拜访历史
 * <p>
 */
public class VisitHistoryFragment extends PullToRefreshFragment<VisitRecord> {
    /**
     * Found in onViewCreated and made visible only while the list has items.
     */
    private View dateLineV;

    @Override
    public boolean isMenuPageFragment() {
        return false;
    }

    @Override
    public String getNameForStat() {
        return "VisitHistoryFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added in onCreate, before the load in onActivityCreated. A missing extra is sent as 0.
        addParam("firmid", getActivity().getIntent().getLongExtra("firm_id", 0));
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.visit_history_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView visitHistoryTitleTV = (TextView) view.findViewById(R.id.main_top_title);
        visitHistoryTitleTV.setText("门店拜访记录");
        dateLineV = view.findViewById(R.id.date_line);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Always starts a fresh load. No saved list is restored.
        onPullDownToRefresh(null);
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/deal/visithistory";
    }

    @Override
    public String emptyViewText() {
        return "无走访历史，下拉刷新试试！";
    }

    @Override
    public BaseListViewAdapter<VisitRecord> listViewAdapter() {
        return new HistoryAdapter(getActivity());
    }

    @Override
    public String dataKey() {
        return "visitRecords";
    }

    @Override
    public TypeToken<List<VisitRecord>> typeToken() {
        return new VisitHistoryTypeToken(this);
    }

    @Override
    public void onSuccessCallback() {
        // The line is shown only when at least one record is loaded.
        dateLineV.setVisibility(listSize() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFailureCallback() {
        // Applies the same empty-list rule after the base failure handling.
        super.onFailureCallback();
        dateLineV.setVisibility(listSize() == 0 ? View.GONE : View.VISIBLE);
    }

    class HistoryAdapter extends BaseListViewAdapter<VisitRecord> {
        /**
         * Pixel width computed once in the constructor and compared with each row's measured
         * detail text.
         */
        private int maxTextWidth;

        public HistoryAdapter(Context context) {
            super(context, R.layout.item_visit_history_layout);
            maxTextWidth = availableWidth();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryViewHolder holder;
            if (convertView == null) {
                convertView = inflateItemView();
                holder = new HistoryViewHolder();

                holder.dateLayout = convertView.findViewById(R.id.date_ll);
                holder.dateIcon = (ImageView) convertView.findViewById(R.id.date_iv);
                holder.dateText = (TextView) convertView.findViewById(R.id.date_tv);
                holder.detailLayout = convertView.findViewById(R.id.visit_detail_ll);
                holder.userText = (TextView) convertView.findViewById(R.id.user_tv);
                holder.typeText = (TextView) convertView.findViewById(R.id.type_tv);
                holder.contactText = (TextView) convertView.findViewById(R.id.contact_tv);
                holder.detailText = (TextView) convertView.findViewById(R.id.detail_tv);
                holder.expandIcon = (ImageView) convertView.findViewById(R.id.detail_expand_iv);
                convertView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }

            VisitRecord item = getItem(position);

            // Assumes every item at a valid position is non-null.
            holder.dateText.setText(item.visitTime);
            // The date icon is selected while the detail section is hidden.
            holder.dateIcon.setSelected(!item.isSectionShown);

            holder.detailLayout.setVisibility(item.isSectionShown ? View.VISIBLE : View.GONE);

            // The theme colour's integer value goes into a font tag, and the staff name is wrapped
            // in bold.
            String htmlText = "拜访人：<font color='" + VisitHistoryFragment.this.getResources().getColor(R.color.colorTheme) + "'><b>" + item.staffName + "</b></font>";
            holder.userText.setText(Html.fromHtml(htmlText));

            holder.typeText.setText("拜访方式：" + item.visitType);

            // Joins contact names with a full-width semicolon. For example, ["A","B","C"] gives
            // "A；B；C" and ["A"] gives "A". A null or empty array shows "无".
            String contacts = "";
            if (item.contacts != null && item.contacts.length > 0) {
                if (item.contacts.length > 1) {
                    for (int i = 0; i < item.contacts.length - 1; i++) {
                        contacts += item.contacts[i] + "；";
                    }
                }
                contacts += item.contacts[item.contacts.length - 1];
            } else {
                contacts += "无";
            }
            holder.contactText.setText("联系人：" + contacts);

            holder.detailText.setText("拜访详情：" + (TextUtils.isEmpty(item.visitDetail) ? "" : item.visitDetail));
            // 详情超出可用宽度时显示展开/收起按钮
            if (measureTextWidth(holder.detailText.getText().toString()) > maxTextWidth) {
                holder.expandIcon.setVisibility(View.VISIBLE);
                if (item.isMoreDetailShown) {
                    holder.expandIcon.setImageResource(R.drawable.icon_up_arrow);
                } else {
                    holder.expandIcon.setImageResource(R.drawable.icon_down_arrow);
                }

                // Collapsed records are limited to one line, and expanded ones show all lines.
                holder.detailText.setSingleLine(!item.isMoreDetailShown);
                holder.expandIcon.setOnClickListener(new VisitHistoryMoreDetailClickListener(this, item, holder));

            } else {
                holder.expandIcon.setVisibility(View.GONE);
            }


            // A new listener is created on every bind, so it always refers to the record now shown
            // in this row.
            holder.dateLayout.setOnClickListener(new VisitHistorySectionClickListener(this, item, holder));

            return convertView;
        }

        /**
         * 可用宽度
         */
        private int availableWidth() {
            int tmp = getContext().getResources().getDimensionPixelSize(R.dimen.visit_history_tmp_dimen);
            return DisplayUtils.getScreenWidth(getContext()) - tmp;
        }

        /**
         * 文本宽度
         */
        private float measureTextWidth(String text) {
            Paint paint = new Paint();
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.visit_history_tmp_text_size);
            paint.setTextSize(size);
            return paint.measureText(text);
        }

        /**
         * Caches the row's views so recycled rows skip findViewById.
         */
        class HistoryViewHolder {
            View dateLayout;
            ImageView dateIcon;
            TextView dateText;
            View detailLayout;
            TextView userText;
            TextView typeText;
            TextView contactText;
            TextView detailText;
            ImageView expandIcon;
        }
    }

}
