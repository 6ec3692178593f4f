/*
 * Runs when a group in VisitShopProgressDialogFragment's list expands. It marks the group checked
 * and ensures at least one child is checked, choosing the first child when none is. No height
 * recalculation follows, unlike the page version.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.widget.ExpandableListView;

import com.baidu.nuomi.sale.setting.ConfigResponse;

class ProgressDialogExpandListener implements ExpandableListView.OnGroupExpandListener {

    final VisitShopProgressDialogFragment fragment;

    ProgressDialogExpandListener(VisitShopProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        ConfigResponse.OptionGroup group = (ConfigResponse.OptionGroup) fragment.mExpandableListView.getExpandableListAdapter().getGroup(groupPosition);
        group.checked = true;
        // 展开时，子选项至少有一项是选中的，如果都没有选中，就默认是选中第一个
        if (group.children != null && group.children.length > 0) {
            // Example: children [false, false] become [true, false]; children [false, true] stay
            // as they are.
            boolean isCheck = false;
            for (int i = 0; i < group.children.length; i++) {
                if (group.children[i].checked) {
                    isCheck = true;
                    break;
                }
            }
            if (!isCheck) {
                group.children[0].checked = true;
            }
        }
    }
}
