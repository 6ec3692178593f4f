/*
 * Builds a vertical list by hand instead of using an adapter. Callers set the item count, the item
 * layout and any divider options, then call doLayout, which rebuilds all children as item views,
 * with divider views between them and optional top and bottom lines. getItemView turns an item
 * index into a child position under that pattern, and setOnItemClickListener depends on it, so
 * listeners must be set after doLayout. Setters only store values or rebuild layout params;
 * nothing changes on screen until the next doLayout.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.view.recycler.OnItemClickListener;

/**
 * 本ViewGroup用于快速实现列表布局
 */
public class ListViewGroup extends LinearLayout {

    private int itemSize;
    private int itemHeight;
    private int dividerHeight;
    private int dividerColor;
    private int itemLayoutResId;

    // 是否需要第一条线和最后一条线
    private boolean needFirstLine = true;
    private boolean needLastLine = true;

    // 首尾分割线和列表项之间分割线的布局属性
    private LayoutParams lineLayoutParams;
    private LayoutParams lineLayoutParamsWithLeftMargin;
    // 列表项的布局属性
    private LayoutParams itemLayoutParams;

    // 布局加载器
    private LayoutInflater mInflater;

    public ListViewGroup(Context context) {
        this(context, null);
    }

    public ListViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Defaults come from resources; calling setDividerHeight here also creates both divider
        // param objects, which setDividerLRMargin needs to exist before it can be used.
        setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider));
        setItemHeight(getResources().getDimensionPixelSize(R.dimen.item_height));
        setDividerColor(getResources().getColor(R.color.divider));

        mInflater = LayoutInflater.from(context);
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public int getItemSize() {
        return itemSize;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
        lineLayoutParamsWithLeftMargin = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
        // Each call replaces the inner divider params, so margins set earlier with
        // setDividerLRMargin are lost; set margins after the height.
        lineLayoutParamsWithLeftMargin.leftMargin = getResources().getDimensionPixelSize(R.dimen.normal_padding_length);
    }

    public void setDividerLRMargin(int left, int right) {
        lineLayoutParamsWithLeftMargin.leftMargin = left;
        lineLayoutParamsWithLeftMargin.rightMargin = right;
    }

    public void needFirstAndLastLine(boolean needFirstLine, boolean needLastLine) {
        this.needFirstLine = needFirstLine;
        this.needLastLine = needLastLine;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
    }

    public void setItemLayoutResId(int itemLayoutResId) {
        this.itemLayoutResId = itemLayoutResId;
    }

    /**
     * Listeners attach to the children that exist now; a later doLayout removes those views, so
     * this must be called again after each layout. Each listener is given its item's index i.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        for (int i = 0; i < itemSize; i++) {
            getItemView(i).setOnClickListener(new ListItemClickListener(this, onItemClickListener, i));
        }
    }

    /**
     * A new view is made for each divider, because one view can have only one parent.
     */
    private View dividerView() {
        View v = new View(getContext());
        v.setBackgroundColor(dividerColor);
        return v;
    }

    public void doLayout() {
        // A negative count does nothing; zero clears the children and, with both lines enabled,
        // leaves just the two lines.
        if (itemSize < 0) {
            return;
        }

        removeAllViews();

        // 1、首线
        if (needFirstLine) {
            addView(dividerView(), lineLayoutParams);
        }
        // 2、项
        if (itemSize == 1) {
            // 只有一项的情况，直接增加项，不管是否需要中间隔离
            View itemView = mInflater.inflate(itemLayoutResId, null, false);
            addView(itemView, itemLayoutParams);
        } else {
            for (int i = 0; i < itemSize; i++) {
                // The item is inflated without a parent, so the layout params of its XML root are
                // dropped and itemLayoutParams sets its height.
                View itemView = mInflater.inflate(itemLayoutResId, null, false);
                addView(itemView, itemLayoutParams);
                // The inner divider goes only between items: for 3 items with both lines the
                // children are line, item, divider, item, divider, item, line, 7 in all.
                if (i != itemSize - 1) {
                    addView(dividerView(), lineLayoutParamsWithLeftMargin);
                }
            }
        }
        // 3、尾线
        if (needLastLine) {
            addView(dividerView(), lineLayoutParams);
        }
    }

    public View getItemView(int index) {
        if (needFirstLine) {
            // Items sit at every second child after the optional top line: with it, item 2 is
            // child 5; without it, child 4.
            return getChildAt(index * 2 + 1);
        } else {
            return getChildAt(index * 2);
        }
    }
}
