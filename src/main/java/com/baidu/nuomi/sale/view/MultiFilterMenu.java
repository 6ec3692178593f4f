/*
 * Shows one equal-width header per group and a full-size popup holding a list of one group's
 * choices. fillArray rebuilds the headers and the remembered positions. The popup drops down below
 * this view, and while it is shown mGroupMenuOpened names the group whose list it shows. The
 * header, item and touch listeners get this menu and reach it through these package fields.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter groups. Tapping a group drops down its choices below the row; choosing one shows
 * it in the group header, remembers its position and tells the listener.
 */
public class MultiFilterMenu extends LinearLayout {
    final Logger logger = Logger.getLogger(MultiFilterMenu.class);
    List<List<String>> dataList = new ArrayList<List<String>>();
    int[] selectedPositions = new int[0];
    /**
     * Index of the group whose choices the popup shows; -1 means none.
     */
    int mGroupMenuOpened = -1;
    OnFilterItemSelectedListener onItemClickListener;
    OnMenuItemSelectedListener menuOnClickListener;
    private final ListView listView;
    private final PopupWindow popup;

    public MultiFilterMenu(Context context) {
        this(context, null);
    }

    public MultiFilterMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new MultiFilterItemClickListener(this));
        FrameLayout content = new FrameLayout(context);
        // The half-transparent black fill covers the area below the list while it is shown.
        content.setBackgroundColor(0x80000000);
        content.setOnTouchListener(new MultiFilterTouchListener(this));
        content.addView(listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        popup = new PopupWindow(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** One list of choices per group; a group keeps its choice while the new list still has it. */
    public void fillArray(List<List<String>> items) {
        // Kept so that positions still in range survive the rebuild. For example, old positions
        // [2, 1] with new groups of 3 and 1 choices give [2, 0], because 1 is not below 1. Every
        // other position starts at 0.
        int[] old = selectedPositions;
        dataList = items;
        selectedPositions = new int[items.size()];
        // Headers are the only children, so child index i is always group i, which
        // getMenuGroupView relies on.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (i < old.length && old[i] < items.get(i).size()) {
                selectedPositions[i] = old[i];
            }
            TextView group = new TextView(getContext());
            group.setGravity(Gravity.CENTER);
            group.setMinHeight(getResources().getDimensionPixelSize(R.dimen.item_height));
            group.setSingleLine(true);
            // An empty group gets a header with no text, since position 0 does not exist in it.
            if (!items.get(i).isEmpty()) {
                group.setText(items.get(i).get(selectedPositions[i]));
            }
            group.setOnClickListener(new MultiFilterGroupClickListener(this, i));
            addView(group, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    View getMenuGroupView(int index) {
        return getChildAt(index);
    }

    /**
     * Returns the array itself, so a caller's changes to it change what the menu remembers.
     */
    public int[] getSelectedPositions() {
        return selectedPositions;
    }

    public void setOnItemClickListener(OnFilterItemSelectedListener listener) {
        onItemClickListener = listener;
    }

    public void setOnMenuClickListener(OnMenuItemSelectedListener listener) {
        menuOnClickListener = listener;
    }

    public boolean isMenuShown() {
        return popup.isShowing();
    }

    public void showMenu() {
        // mGroupMenuOpened must hold a valid group index first; with -1 the get throws. A new
        // adapter is set on every call, so a menu that is already shown simply switches to the
        // other group's list.
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
                dataList.get(mGroupMenuOpened)));
        if (!popup.isShowing()) {
            popup.showAsDropDown(this);
        }
    }

    public void hideMenu() {
        popup.dismiss();
        // Reset so that no group counts as open once the popup is gone.
        mGroupMenuOpened = -1;
    }

    public interface OnFilterItemSelectedListener {
        void onFilterChanged(MultiFilterMenu menu, View view, int group, int position);
    }

    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(int group);
    }
}
