/*
 * Click handler for the draft overlay: it closes the banner and opens the drafts screen through a
 * view intent.
 */
package com.baidu.nuomi.sale.draft.offline;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 点击弹窗跳转的处理
 */
class NotifierClickListener implements View.OnClickListener {
    final DraftNotifier notifier;
    NotifierClickListener(DraftNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onClick(final View v) {
        // Clicks are ignored while the notifier's visible flag is false.
        if (!notifier.visible) {
            return;
        }
        notifier.dismissMessage();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://draft"));
        // NEW_TASK is needed because the notifier's context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("draft_type", 0);

        notifier.context.startActivity(intent);
    }
}
