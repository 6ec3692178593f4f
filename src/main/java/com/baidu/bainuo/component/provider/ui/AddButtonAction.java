/*
 * Asynchronous UI action that adds a text or icon button to the title bar, keyed by a required
 * tag, whose click reports success through the callback. It returns without calling the callback
 * when the title view is missing, the tag is absent, or a named icon drawable cannot be found.
 */
package com.baidu.bainuo.component.provider.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.view.MenuItemHolder;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

public class AddButtonAction extends UIBaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer context, JSONObject args, final AsyncCallback callback, Component comp,
            String compName) {
        TitleViewInterface titleView = context.getTitleView();
        if (titleView == null) {
            Log.e("UIProvider", "titleView is null!!");
            // The error is always logged; the toast appears only when logging is enabled.
            if (EnvManager.isLogEnabled())
                Toast.makeText(context.getActivityContext(), "titleView is null!!", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = args.optString("text", "action");
        String tag = args.optString("tag", "action");
        String icon = args.optString("icon", "");
        // An absent tag falls back to "action", which is treated as missing, so a caller that
        // passes "action" itself is rejected the same way.
        if (tag.equals("action")) {
            if (EnvManager.isLogEnabled())
                Toast.makeText(context.getActivityContext(), "tag is null!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // -1 means no style was given; a present but non-numeric style becomes 0 through optInt.
        int style = -1;
        if (args.has("style")) {
            style = args.optInt("style");
        }
        String iconName = findIconResName(icon);
        // A button with no icon name is added as plain text; a named icon is added only when its
        // drawable id is positive.
        if (TextUtils.isEmpty(iconName) || EnvManager.getResourceId(iconName, "drawable") > 0) {
            titleView.addActioneMenu(new MenuItemHolder(tag, name, iconName, style) {
                @Override
                public void onMenuItemClicked() {
                    callback.callback(NativeResponse.success());
                }
            });
            titleView.updateActionBar();
        }
    }
}
