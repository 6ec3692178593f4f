/*
 * Puts clickable text into the title bar and reports each tap to the script. It inflates a custom
 * centre-title layout, fills its text view from "title", adds the layout to the title view and
 * attaches a click listener that uses the async callback. When the title view is missing or the
 * lifecycle check fails, nothing is shown and the callback is never called.
 */
package com.baidu.bainuo.component.provider.ui;

import android.view.View;
import android.widget.TextView;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * Js调用UI设置Title的文本并为Title添加点击事件
 */
public class SetTitleClickAction extends UIBaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, final AsyncCallback callback,
                         Component component, String s) {
        if (null == hybridContainer.getTitleView()) {
            Log.e("UIProvider", "hybridContainer is null!!");
        } else {
            if (hybridContainer.checkLifecycle()) {
                // The layout id and the view id are looked up by name at run time through
                // EnvManager, not from compiled resource constants.
                int id = EnvManager.getResourceId("comp_web_custom_title_center", "layout");
                View linearLayout = View.inflate(hybridContainer.getActivityContext(), id, null);
                if (null != linearLayout) {
                    String title = jsonObject.optString("title", "");
                    int resourceId = EnvManager.getResourceId("title", "id");
                    TextView tv = (TextView) linearLayout.findViewById(resourceId);
                    // A missing "title" gives an empty string here, so the view is still added,
                    // with blank text.
                    tv.setText(title);
                    hybridContainer.getTitleView().addTagList(linearLayout);
                    //添加点击事件
                    tv.setOnClickListener(new SetTitleClickListener(this, callback));
                }
            }
        }
    }
}
