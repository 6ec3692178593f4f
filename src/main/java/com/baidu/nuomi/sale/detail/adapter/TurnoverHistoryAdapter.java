/*
 * Expandable list adapter for turnover history: each group is a YearTurnover shown as a year
 * header, and each child is one entry of that year's months array rendered by TurnoverTextView.
 * The getters tolerate a null list, null year entries and null months arrays. Views are reused
 * through holders stored as tags. The list passed in is kept by reference, so clear() also empties
 * the caller's list.
 */
package com.baidu.nuomi.sale.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.detail.TurnoverHistoryResponse.MonthTurnover;
import com.baidu.nuomi.sale.detail.TurnoverHistoryResponse.YearTurnover;
import com.baidu.nuomi.sale.view.TurnoverTextView;

import java.util.List;

public class TurnoverHistoryAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    /**
     * The caller's own list; changes made elsewhere show up here once notifyDataSetChanged is
     * called.
     */
    private List<YearTurnover> mTurnoverData;

    public TurnoverHistoryAdapter(Context context, List<YearTurnover> datalist) {
        mInflater = LayoutInflater.from(context);
        mTurnoverData = datalist;
    }

    /**
     * Caches the header's year text and brand title views so findViewById runs only when a header
     * is first inflated.
     */
    private class GroupViewHolder {
        TextView yearView;
        TurnoverTextView brandView;
    }

    /**
     * Caches the month view for a recycled child row.
     */
    private class ChildViewHolder {
        TurnoverTextView monthView;
    }

    @Override
    public int getGroupCount() {
        return null == mTurnoverData ? -1 : mTurnoverData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a null list, an out-of-range group, a null year or a null months array;
        // otherwise the months array length, so a year holding 12 months shows 12 rows.
        return null == mTurnoverData || (groupPosition < 0 || groupPosition >= mTurnoverData.size())
                    || mTurnoverData.get(groupPosition) == null
                    || mTurnoverData.get(groupPosition).months == null ?
                0 : mTurnoverData.get(groupPosition).months.length;
    }

    @Override
    public YearTurnover getGroup(int groupPosition) {
        // Out-of-range positions or a null list give null, which getGroupView turns into an empty
        // year label.
        return null == mTurnoverData || (groupPosition < 0 || groupPosition >= mTurnoverData.size())  ?
                null : mTurnoverData.get(groupPosition);
    }

    @Override
    public MonthTurnover getChild(int groupPosition, int childPosition) {
        // Returns null when the list, the year or its months array is null; that null is passed
        // straight to setTurnoverHistoryDataByCompany.
        return null == mTurnoverData || mTurnoverData.get(groupPosition) == null
                || mTurnoverData.get(groupPosition).months == null ? null
                : mTurnoverData.get(groupPosition).months[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups; hasStableIds returning false
        // tells the list not to rely on them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.turnover_history_section_header, null);
            holder = new GroupViewHolder();
            holder.yearView = (TextView) convertView.findViewById(R.id.sectionheader);
            holder.brandView = (TurnoverTextView) convertView.findViewById(R.id.turnover_brand_title);
            // setBrands runs only when the header is inflated; recycled headers keep the brand
            // titles already set.
            holder.brandView.setBrands();
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        YearTurnover yearData = getGroup(groupPosition);
        if (null != yearData) {
            // The year is set on every bind, because a recycled header may still show another
            // year.
            holder.yearView.setText(yearData.year);
        } else {
            holder.yearView.setText("");
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildViewHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.turnover_history_item, null);
            holder = new ChildViewHolder();
            holder.monthView = (TurnoverTextView) convertView.findViewById(R.id.turnover_history_month);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        MonthTurnover monthData = getChild(groupPosition, childPosition);
        // monthData may be null when getChild finds no data, and it is passed through as is.
        holder.monthView.setTurnoverHistoryDataByCompany(monthData);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Empties the shared list in place and refreshes the view; with a null list it does nothing.
     */
    public void clear() {
        if (null != mTurnoverData) {
            mTurnoverData.clear();
            notifyDataSetChanged();
        }
    }

}
