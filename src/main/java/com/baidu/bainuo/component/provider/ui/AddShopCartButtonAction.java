/*
 * Asynchronous UI action that puts a shopping-cart view with a count badge into the title bar, and
 * tapping it reports success through the callback. A failed lifecycle check is reported to the
 * callback as a context error, while a missing title view only logs and returns with no callback.
 */
package com.baidu.bainuo.component.provider.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.view.MenuItemHolder;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AddShopCartButtonAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer context, JSONObject args, final AsyncCallback callback, Component comp,
            String compName) {

        TitleViewInterface titleView = context.getTitleView();
        if (titleView == null) {
            Log.e("AddCustomizedMenuAction", "titleView is null!!");
            return;
        }

        if (context.checkLifecycle() == false) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_CONTEXTISNULL, "get context error"));
            return;
        }
        Activity mContext = context.getActivityContext();

        LayoutInflater inflater = mContext.getLayoutInflater();
        View mShoppingCartView = inflater.inflate(EnvManager.getResourceId(
                "component_shoppingcart_actionbar_container",
                "layout"), null);
        TextView subCountTxt = (TextView) mShoppingCartView.findViewById(EnvManager.getResourceId(
                "icon_shoppingcart_count",
                "id"));
        // The count comes from "shopCount"; if it is absent or not an integer it stays zero and
        // the badge is hidden.
        int shopCount = 0;
        if (args.has("shopCount")) {
            try {
                shopCount = args.getInt("shopCount");
            } catch (JSONException e) {
            }
        }
        String tag = args.optString("tag", "action");

        if (shopCount > 0) {

            subCountTxt.setVisibility(View.VISIBLE);
            // Example: 120 shows "99+", 7 shows "7", and zero or a negative count hides the badge
            // with GONE.
            if (shopCount > 99) {
                subCountTxt.setText("99+");
            } else {
                subCountTxt.setText(String.valueOf(shopCount));
            }
        } else {
            subCountTxt.setVisibility(View.GONE);
        }
        // The view is registered under the tag, "action" when absent, and the action bar is
        // updated after adding so the change takes effect.
        titleView.addActioneMenu(new MenuItemHolder(tag, mShoppingCartView) {

            @Override
            public void onMenuItemClicked() {
                callback.callback(NativeResponse.success());
            }
        });
        titleView.updateActionBar();
    }

}
