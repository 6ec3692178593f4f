/*
 * Click handler that updateActionBar sets on each menu view; a tap goes straight to the holder's
 * onMenuItemClicked.
 */
package com.baidu.bainuo.component.context.view;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
    final DefaultTitleView owner;
    final MenuItemHolder holder;

    MenuItemClickListener(DefaultTitleView owner, MenuItemHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onMenuItemClicked();
    }
}
