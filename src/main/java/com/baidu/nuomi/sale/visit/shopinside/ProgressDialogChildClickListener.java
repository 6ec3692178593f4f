/*
 * Makes the children of one group in VisitShopProgressDialogFragment's ProgressListAdapter behave
 * as a single choice. Clicking an unchecked option checks it and clears the checked flag on every
 * other child in that group. Clicking an option that is already checked changes nothing, so this
 * click cannot empty a group's selection.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.view.View;

import com.baidu.nuomi.sale.setting.ConfigResponse;

// child点击监听器，负责选择子选项是否选中
class ProgressDialogChildClickListener implements View.OnClickListener {

    final VisitShopProgressDialogFragment.ProgressListAdapter adapter;
    final ConfigResponse.OptionItem option;
    final int groupPosition, childPosition;

    ProgressDialogChildClickListener(VisitShopProgressDialogFragment.ProgressListAdapter adapter, ConfigResponse.OptionItem option, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.option = option;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View view) {
        // The early return on checked options means a second tap on the chosen option keeps it
        // selected.
        if (!option.checked) {
            option.checked = !option.checked;
            if (option.checked) {
                // Example: 4 children and childPosition 2; children 0, 1 and 3 are set false, and
                // child 2 stays true.
                for (int i = 0; i < adapter.getChildrenCount(groupPosition); i++) {
                    if (i != childPosition) {
                        ((ConfigResponse.OptionItem) adapter.getChild(groupPosition, i)).checked = false;
                    }
                }
            }
            // Redraws the list so the check marks show the updated flags.
            adapter.notifyDataSetChanged();
        }
    }
}
