/*
 * Binds an array of strings to checkable rows and tracks which rows are checked in a map keyed by
 * row position. getView sets each check mark from the map on every bind, so the map is the only
 * record of the selection. Each row and its check box share one MultiChooseClickListener, which
 * carries the adapter, the position, the check box and the text.
 */
package com.baidu.nuomi.sale.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

import java.util.HashMap;
import java.util.Map;

public class MultiChooseStringAdapter extends BaseAdapter {

    private String[]		mDataList;
    private LayoutInflater	mInflater;
    /**
     * Keyed by position rather than by text, so two equal strings in the data are still selected
     * separately; the stored value is never read here.
     */
    Map<Integer, String>	mSelectedMap	= new HashMap<Integer, String>();

    public MultiChooseStringAdapter(Context context, String[] data) {
        mDataList = data;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * @return the mSelectedMap
     */
    public Map<Integer, String> getSelectedMap() {
        // Returns the live map, not a copy, so changes a caller makes show on the next redraw.
        return mSelectedMap;
    }

    /**
     * @param selectedMap
     *            the mSelectedMap to set
     */
    public void setSelectedMap(Map<Integer, String> selectedMap) {
        this.mSelectedMap = selectedMap;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of a crash.
        return mDataList == null ? 0 : mDataList.length;
    }

    @Override
    public String getItem(int position) {
        return mDataList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        // Recycled rows are reused through the ViewHolder tag. That is why the check state is set
        // on both branches below: otherwise a recycled row would keep another row's check mark.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_item_with_checkable, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.text_view);
            viewHolder.checkBox = (CheckedTextView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TextView textView = viewHolder.textView;
        CheckedTextView checkBox = viewHolder.checkBox;

        final String model = getItem(position);
        textView.setText(model);
        if (mSelectedMap.containsKey(position)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        View.OnClickListener listener = new MultiChooseClickListener(this, position, checkBox, model);
        convertView.setOnClickListener(listener);
        // 复选框本身也响应点击
        checkBox.setOnClickListener(listener);

        return convertView;
    }

    private static class ViewHolder {
        TextView			textView;
        CheckedTextView	checkBox;
    }
}
