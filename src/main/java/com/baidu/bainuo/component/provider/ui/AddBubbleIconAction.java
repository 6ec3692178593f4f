/*
 * Asynchronous UI action that adds a bubble icon menu item to the container's title bar. It
 * inflates a layout looked up by name, sets an icon chosen from a small name table, shows or hides
 * a count badge, and registers the view under a tag so that a tap reports success through the
 * callback. It returns without calling the callback when the title view is missing, the lifecycle
 * check fails, or the layout or a named icon resource cannot be found.
 */
package com.baidu.bainuo.component.provider.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.view.MenuItemHolder;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBubbleIconAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer context, JSONObject args, final AsyncCallback callback, Component comp,
            String compName) {
        super.doAction(context, args, callback, comp, compName);
        TitleViewInterface titleView = context.getTitleView();
        if (titleView == null) {
            Log.e("AddCustomizedMenuAction", "titleView is null!!");
            return;
        }

        if (context.checkLifecycle() == false) {
            Log.e("AddCustomizedMenuAction", "get context error");
            return;
        }
        Activity mContext = context.getActivityContext();

        LayoutInflater inflater = mContext.getLayoutInflater();
        int resId = EnvManager.getResourceId("component_bubbleicon_actionbar_container", "layout");
        // Resource ids are looked up by name at runtime; a non-positive id means the layout is
        // absent, so nothing is added.
        if (resId <= 0) {
            return;
        }
        View mBubbleIconMenu = inflater.inflate(resId, null);

        String iconPath = args.optString("icon", "");

        String iconName = findIconResName(iconPath);
        int iconResId = EnvManager.getResourceId(iconName, "drawable");

        // A null name, from an empty or unrecognised icon, does not stop the action; only a
        // recognised name whose drawable id is not positive aborts.
        if (!TextUtils.isEmpty(iconName) && 0 >= iconResId) {
            return;
        }

        TextView subCountTxt = (TextView) mBubbleIconMenu.findViewById(EnvManager.getResourceId("icon_bubbleicon_count",
                "id"));

        ImageView icon = (ImageView) mBubbleIconMenu.findViewById(EnvManager.getResourceId("icon_bubbleicon", "id"));
        if (icon == null) {
            Log.e("AddCustomizedMenuAction", "imageView is null!!");
        } else {
            icon.setImageResource(iconResId);
        }

        // A missing or non-integer count keeps zero, which hides the badge.
        int shopCount = 0;
        if (args.has("count")) {
            try {
                shopCount = args.getInt("count");
            } catch (JSONException e) {
            }
        }
        String tag = args.optString("tag", "action");

        if (shopCount > 0) {
            subCountTxt.setVisibility(View.VISIBLE);

            // Counts above 99 are capped: 150 shows "99+", 42 shows "42", and zero or a negative
            // count hides the badge with GONE.
            if (shopCount > 99) {
                subCountTxt.setText("99+");
            } else {
                subCountTxt.setText(String.valueOf(shopCount));
            }
        } else {
            subCountTxt.setVisibility(View.GONE);
        }

        // The item is keyed by the tag, which is "action" when absent, and the action bar is
        // updated after adding it.
        titleView.addActioneMenu(new MenuItemHolder(tag, mBubbleIconMenu) {

            @Override
            public void onMenuItemClicked() {
                callback.callback(NativeResponse.success());
            }
        });
        titleView.updateActionBar();
    }

    /**
     * Maps the two supported icon names, "email" and "shopcart", to drawable resource names and
     * returns null for anything else, including an empty string.
     */
    protected String findIconResName(String iconName) {
        if (!TextUtils.isEmpty(iconName)) {
            if ("email".equals(iconName)) {
                return "component_selector_icon_email";
            } else if ("shopcart".equals(iconName)) {
                return "component_selector_icon_shoppingcart_pink";
            }
        }
        return null;
    }

}
