/*
 * Rewrites the merchant-level flags in ShopCategoryPanel whenever the chain grid changes, then
 * redraws the level grid.
 */
package com.baidu.nuomi.sale.detail;

import android.database.DataSetObserver;

import com.baidu.nuomi.sale.view.CustomDialog.IdTextPair;

class ChainObserver extends DataSetObserver {
    final ShopCategoryPanel owner;

    ChainObserver(ShopCategoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        // 根据所选连锁调整商家等级选项的状态
        int selected = 0;
        // A chain counts as selected when both its flags are true. A selected chain with index
        // below 2 sets levels with index 2 and above to (true, false) and the rest to (false,
        // false); a chain with index 2 or more does the reverse. For example, selecting chain 0
        // gives levels 0 and 1 (false, false) and levels 2 onward (true, false). Every branch
        // clears the levels' second flag, so an earlier level pick is dropped, and if several
        // chains are selected the last one in the list decides.
        for (IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>> choice : owner.chainChoices) {
            if (choice.key.key < 2) {
                if (choice.value.key && choice.value.value) {
                    for (IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>> level : owner.merchantLevelChoices) {
                        if (level.key.key >= 2) {
                            level.value.key = true;
                            level.value.value = false;
                        } else {
                            level.value.key = false;
                            level.value.value = false;
                        }
                    }

                    selected |= 1;
                }
            } else {
                if (choice.value.key && choice.value.value) {
                    for (IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>> level : owner.merchantLevelChoices) {
                        if (level.key.key < 2) {
                            level.value.key = true;
                            level.value.value = false;
                        } else {
                            level.value.key = false;
                            level.value.value = false;
                        }
                    }

                    selected = 1;
                }
            }
        }

        // With no chain selected, every level is set to (false, false).
        if (selected == 0) {
            for (IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>> level : owner.merchantLevelChoices) {
                level.value.key = false;
                level.value.value = false;
            }
        }

        owner.merchantLevelGridView.notifyDataSetChanged();
    }
}
