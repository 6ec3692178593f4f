/*
 * Asynchronous UI action that builds a horizontal row of radio buttons from a list of labels and
 * places it in the title bar as a tag list. The "tagList" argument is a string holding a JSON
 * array, which is parsed here, and "selectIndex" chooses the button checked at first. Selection
 * changes are handled by an AddTagListCheckListener that receives this action and the callback.
 * Failures before the row is built are reported as fail responses, except a missing title view,
 * which only logs.
 */
package com.baidu.bainuo.component.provider.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.DisplayUtils;
import com.baidu.tuan.core.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTagListAction extends UIBaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer context, JSONObject args, AsyncCallback callback, Component comp,
            String compName) {
        JSONArray tagList = null;
        // The first button is checked when no selectIndex is given.
        int selectedBtnIdx = 0;
        boolean parseFailed = false;
        TitleViewInterface titleView = context.getTitleView();
        if (titleView == null) {
            Log.e("UIProvider", "titleView is null!!");
            return;
        }

        if (context.checkLifecycle() == false) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_CONTEXTISNULL, "get context error"));
            return;
        }

        try {
            // A missing tagList becomes an empty string, which the JSONArray constructor rejects,
            // so it is reported as a parse error; a non-integer selectIndex ends up in the same
            // catch.
            tagList = new JSONArray(args.optString("tagList", ""));
            if (args.has("selectIndex")) {
                selectedBtnIdx = args.getInt("selectIndex");
            }
        } catch (Exception e) {
            // After this catch the finally block still runs, but it reports nothing more once a
            // parse error has been reported here.
            parseFailed = true;
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_PASEJSONRERROR, "json parse error"));
            return;
        } finally {
            // When parsing succeeded, an empty array fails with "json parse invalid", and the
            // return here ends the method.
            if (!parseFailed && (tagList == null || tagList.length() <= 0)) {
                callback.callback(NativeResponse.fail(-1, "json parse invalid"));
                return;
            }
        }

        if (tagList.length() <= 0) {
            callback.callback(NativeResponse.fail(-1, "json parse invalid"));
            return;
        }

        Activity mContext = context.getActivityContext();
        RadioGroup mRadioGroup = new RadioGroup(mContext);
        RadioGroup.LayoutParams radioPArams = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);

        mRadioGroup.setLayoutParams(radioPArams);
        mRadioGroup.setGravity(Gravity.CENTER);
        // Each label becomes one button whose position decides its background, id and checked
        // state.
        for (int i = 0; i < tagList.length(); i++) {
            String tag = "";
            try {
                tag = tagList.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An index outside the list, such as selectIndex 5 with three labels, leaves every
            // button unchecked.
            boolean checked = selectedBtnIdx == i;

            // The first button gets the left selector, the last the right one, and the others the
            // middle one; a single label gets the left one because index 0 is tested first.
            int bgId = EnvManager.getResourceId("component_radiobutton_background_middle_selector", "drawable");
            if (i == 0) {
                bgId = EnvManager.getResourceId("component_radiobutton_background_left_selector", "drawable");
            } else if (i == tagList.length() - 1) {
                bgId = EnvManager.getResourceId("component_radiobutton_background_right_selector", "drawable");
            }
            Resources resource = mContext.getResources();

            final RadioButton radioButton = new RadioButton(context.getActivityContext());
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setText(tag);
            radioButton.setChecked(checked);
            // An empty StateListDrawable replaces the radio circle, so only the background and
            // text color selectors show the checked state.
            radioButton.setButtonDrawable(new StateListDrawable());
            radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            radioButton.setBackgroundResource(bgId);
            radioButton.setTextColor(resource.getColorStateList(EnvManager.getResourceId(
                    "component_radiobutton_text_selector", "color")));
            // Every button is a fixed 70 by 30 dp, converted to pixels for the current screen.
            RadioGroup.LayoutParams radioButtonParams = new RadioGroup.LayoutParams(
                    DisplayUtils.dip2px(mContext, 70.0F),
                    DisplayUtils.dip2px(mContext, 30.0F));
            radioButton.setLayoutParams(radioButtonParams); // 设置RadioButton的宽高

            // The id equals the button's position, so a checked id in the group maps back to an
            // index in tagList.
            radioButton.setId(i);
            mRadioGroup.addView(radioButton);

        }
        mRadioGroup.setOnCheckedChangeListener(new AddTagListCheckListener(this, callback));
        // The title view is fetched again here; it was checked for null at the start.
        context.getTitleView().addTagList(mRadioGroup);
    }
}
