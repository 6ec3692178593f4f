/*
 * Lays the tabs out as equal-width children. Each tab's click handler first tells the listener and
 * then marks the tab current, and setCurrentTab selects only the matching child.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of tabs: each added child is one tab. A tap tells the listener before the tab becomes
 * current, so the listener can compare with getCurrentTab().
 */
public class TabWidget extends LinearLayout {
    /**
     * -1 until setCurrentTab is called, so no tab counts as current.
     */
    private int currentTab = -1;
    private TabSelectionListener listener;

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child) {
        // Taken before the add, so it equals the child's position. It stays fixed, so later
        // removals shift it. Only this addView overload sets the weight and the click handler;
        // children added through other overloads get neither.
        final int index = getChildCount();
        super.addView(child, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // fromUser is true for every tap made through these handlers.
                    listener.onTabSelected(index, true);
                }
                setCurrentTab(index);
            }
        });
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int index) {
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0..count-1, such as -1, deselects every tab.
            getChildAt(i).setSelected(i == index);
        }
    }

    public void setTabSelectionListener(TabSelectionListener listener) {
        this.listener = listener;
    }

    public interface TabSelectionListener {
        void onTabSelected(int index, boolean fromUser);
    }
}
