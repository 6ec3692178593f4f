/*
 * Runs when a group in VisitShopProgressFragment's expandable list collapses. It clears the
 * group's checked flag and the checked flag of each child, then asks the fragment to recompute the
 * list height, since fewer rows are now shown.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.widget.ExpandableListView;

import com.baidu.nuomi.sale.setting.ConfigResponse;

/**
 * 关闭dropgroup时逻辑
 */
class FragmentCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final VisitShopProgressFragment fragment;

    FragmentCollapseListener(VisitShopProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(final int groupPosition) {
        ConfigResponse.OptionGroup group = (ConfigResponse.OptionGroup) fragment.mExpandableListView.getExpandableListAdapter().getGroup(groupPosition);
        group.checked = false;
        // A null or empty children array is skipped, so only the group flag changes in that case.
        if (group.children != null && group.children.length > 0) {
            for (ConfigResponse.OptionItem option : group.children) {
                option.checked = false;
            }
        }

        fragment.setListViewHeight();

    }

}
