/*
 * Builds a bottom-anchored, cancelable dialog that lists the given option strings as buttons above
 * a cancel button. The constructor inflates the content through initContentView, pins the window
 * to the bottom and sets the view as the dialog's content. Tapping an option reports its
 * zero-based index to the callback as a success response and then dismisses. The cancel button,
 * the back key or a touch outside dismiss without calling the callback.
 */
package com.baidu.bainuo.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import java.util.ArrayList;

public class ActionSheetDialog extends Dialog {
    private Context context;

    /**
     * options is read as CharSequence items, and index picks which option gets the highlight
     * color; a value that matches no position, such as -1, highlights none.
     */
    public ActionSheetDialog(HybridContainer container,
                             final BaseAction.AsyncCallback callback, ArrayList options, int index) {
        super(container.getActivityContext(), EnvManager.getResourceId("AlbumCustomPhotoDialog", "style"));
        this.context = container.getActivityContext();
        View view = initContentView(callback, options, index);
        view.setMinimumWidth(10000);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.gravity = Gravity.BOTTOM;
        attrs.x = 0;
        attrs.y = 0;
        onWindowAttributesChanged(attrs);
        getWindow().setSoftInputMode(2);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(view);
    }

    private View initContentView(final BaseAction.AsyncCallback callback, ArrayList options, int index) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item button carries the same id, which differs from the cancel id, so this
                // one listener serves both; a null callback still dismisses.
                if (v.getId() != EnvManager.getResourceId("comp_select_cancel", "id") && callback != null) {
                    callback.callback(NativeResponse.success(v.getTag()));
                }
                dismiss();
            }
        };
        LayoutInflater flater = LayoutInflater.from(context);
        final Resources resources = context.getResources();
        View contentView = flater.inflate(EnvManager.getResourceId("component_actionsheet_dialog", "layout"), null,
                false);
        LinearLayout container = (LinearLayout) contentView.findViewById(EnvManager.getResourceId("comp_container", "id"));
        Button cancel = (Button) contentView.findViewById(EnvManager.getResourceId("comp_select_cancel", "id"));
        if (cancel != null) {
            cancel.setOnClickListener(listener);
        }
        int count = options == null ? 0 : options.size();
        // Walking backwards and inserting each item at position 0 leaves the items in options
        // order, ahead of any children the container already had: for three options, 2 goes in
        // first, then 1 before it, then 0 before that.
        for (int i = count - 1; i >= 0; --i) {
            View itemLayout = flater.inflate(EnvManager.getResourceId("component_actionsheet_item", "layout"), null, false);
            Button item = (Button) itemLayout.findViewById(EnvManager.getResourceId("comp_actionsheet_item", "id"));
            // An item layout without the expected button is dropped rather than added blank.
            if (item != null) {
                item.setText((CharSequence) options.get(i));
                item.setTextColor(resources.getColor(EnvManager.getResourceId(i == index ? "component_actionsheet_item_highlight" : "component_actionsheet_item_normal", "color")));
                item.setTag(i);
                item.setOnClickListener(listener);
                container.addView(itemLayout, 0);
            }
        }
        return contentView;
    }
}
