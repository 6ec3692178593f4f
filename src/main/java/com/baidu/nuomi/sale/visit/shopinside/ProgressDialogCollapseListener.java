/*
 * Runs when a group in VisitShopProgressDialogFragment's expandable list collapses. It clears the
 * group's checked flag and the flag of each child. Unlike the page version, it does not recompute
 * the list height.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.widget.ExpandableListView;

import com.baidu.nuomi.sale.setting.ConfigResponse;

/**
 * 关闭dropgroup时逻辑
 */
class ProgressDialogCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final VisitShopProgressDialogFragment fragment;

    ProgressDialogCollapseListener(VisitShopProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(final int groupPosition) {
        ConfigResponse.OptionGroup group = (ConfigResponse.OptionGroup) fragment.mExpandableListView.getExpandableListAdapter().getGroup(groupPosition);
        group.checked = false;
        // A null or empty children array is skipped, so only the group's own flag is cleared.
        if (group.children != null && group.children.length > 0) {
            for (ConfigResponse.OptionItem option : group.children) {
                option.checked = false;
            }
        }
    }

}
