/*
 * Update now button: dismisses the dialog, then opens downloadUrl with an ACTION_VIEW intent from
 * the checker's activity. Any exception, such as no app able to open the URL, is logged and
 * swallowed.
 */
package com.baidu.nuomi.sale.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UpdateNowClickListener implements View.OnClickListener{
    final UpdateChecker owner;

    UpdateNowClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.updateDialog.dismiss();
            // 前往下载页面
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // A null downloadUrl makes Uri.parse throw, and the catch below handles it.
            Uri content_url = Uri.parse(owner.downloadUrl);
            intent.setData(content_url);
            owner.activity.startActivity(intent);
        } catch (Exception e) {
            owner.logger.error("open download apk failed.");
            e.printStackTrace();
        }
    }
}
