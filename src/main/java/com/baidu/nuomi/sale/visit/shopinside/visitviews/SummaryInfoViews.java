package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.visit.shopinside.ObservableHolder;
import com.baidu.nuomi.sale.visit.shopinside.ValueObserver;
import com.baidu.nuomi.sale.visit.shopinside.data.SummaryBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SummaryInfoViews extends BaseVisitViews implements View.OnFocusChangeListener, ValueObserver {

    private static final int todoId = 0x000000F1;
    private static final int opponentId = 0x000000F2;
    private final String viewsTitle = "待办事项";
    public final String keyTodo = "待办事项";
    public final String keyOpponenttrends = "竞对动态";
    public final String tipLL = "拍照标注、定位";
    private View todoItem;
    private View opponentItem;
    private EditText todoText;
    private EditText opponentText;
    private ObservableHolder observable;
    private SummaryBean infoData;
    private Context mContext;
    private Fragment fragment;
    private LinearLayout.LayoutParams currentTodoLayoutPrams = paramsItem;
    private LinearLayout.LayoutParams currentOpponentLayoutPrams = paramsItem;
    private int editUsefulWidth=0;
    public static boolean isValidEditContent = true;
    private AppPreferences preferences;
    private LinearLayout.LayoutParams wrapContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    public SummaryInfoViews(SummaryBean infoData, ObservableHolder obServable, Fragment fragment) {
        this.observable = obServable;
        this.fragment = fragment;
        this.infoData = infoData;
        preferences = new AppPreferences(fragment.getActivity());
        editUsefulWidth = preferences.getVisitShopEditWidth();
    }

    @Override
    public void inflateSubViews(LayoutInflater inflater, ViewGroup parentView) {
        if ((parentView == null) || inflater == null) {
            return;
        }
        View rootView = inflater.inflate(R.layout.activity_addvisit_summary_item, null);
        if (rootView != null) {
            mContext = inflater.getContext();
            initEditTextView(rootView);
            observable.registerObserver(65285, this);
            parentView.addView(rootView);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case todoId:
                updateEditText((EditText) v, "todo", hasFocus);
                if (hasFocus && fragment != null && fragment.getActivity() != null && fragment.isAdded()) {
                    StatUtils.onEventSimple(fragment.getActivity(), fragment
                                    .getString(R.string.event_id_baifang_3_4),
                            fragment.getString(R.string.event_lable_jindianbaifang_daibanshixiang));
                }
                break;
            case opponentId:
                updateEditText((EditText) v, "opponenttrends", hasFocus);
                break;
            default:
                break;
        }
    }


    private void updateEditText(EditText view, String key, boolean hasFocus) {
        EditText editText = view;
        if (!hasFocus) { // 失去焦点时，更新到data.
            updateData(key, editText.getText().toString().trim());
        }
    }

    private void initEditTextView(View rootView) {
        todoItem = rootView.findViewById(R.id.lay_todo);
        opponentItem = rootView.findViewById(R.id.lay_opponent);
        todoItem.setLayoutParams(paramsItem);
        opponentItem.setLayoutParams(paramsItem);
        todoText = (EditText) todoItem.findViewById(R.id.tv_item_content);
        opponentText = (EditText) opponentItem.findViewById(R.id.tv_item_content);
        ((TextView) todoItem.findViewById(R.id.tv_item_name)).setText(viewsTitle);
        ((TextView) opponentItem.findViewById(R.id.tv_item_name)).setText("竞对动态");
        todoText.setId(todoId);
        opponentText.setId(opponentId);
        todoText.setOnFocusChangeListener(this);
        opponentText.setOnFocusChangeListener(this);
        todoText.addTextChangedListener(new ItemTextWatcher(todoId));
        opponentText.addTextChangedListener(new ItemTextWatcher(opponentId));
        todoText.setText(infoData.getValue("todo"));
        opponentText.setText(infoData.getValue("opponenttrends"));
    }

    private void toChange(int viewId, String inputText, LinearLayout.LayoutParams currentLayoutParmas) {
        if (isNeedLinefeed(inputText)) {
            if (paramsItem.equals(currentLayoutParmas)) {
                changeAllEditItem(viewId, wrapContent);
            }
        } else {
            if (!paramsItem.equals(currentLayoutParmas)) {
                changeAllEditItem(viewId, paramsItem);
            }
        }
    }

    private void changeAllEditItem(int viewId, LinearLayout.LayoutParams params) {
        switch (viewId) {
            case todoId:
                changeLayoutParams(todoItem, params);
                currentTodoLayoutPrams = params;
                break;
            case opponentId:
                changeLayoutParams(opponentItem, params);
                currentOpponentLayoutPrams = params;
                break;
            default:
                break;
        }
    }

    private void changeLayoutParams(View changeView, LinearLayout.LayoutParams params) {
        changeView.setLayoutParams(params);
    }

    /**
     * 更改warp_content或fill_parent.
     */
    private boolean isNeedLinefeed(String strContent) {
        if(editUsefulWidth<=0) return false;
        return false;
    }

    @Override
    public void update(Object watcherId, Object oldValue, Object newValue) {
        switch ((Integer) watcherId) {
        }
    }

    private void updateData(String key, String value) {
        observable.notifyChanged(165, key, value);
    }

    private class ItemTextWatcher implements TextWatcher {
        private int itemId;

        public ItemTextWatcher(int itemId) {
            super();
            this.itemId = itemId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(preferences.getVisitShopEditWidth()<=0){
                editUsefulWidth=0;
                preferences.setVisitShopEditWidth(editUsefulWidth>0?editUsefulWidth:0);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0 && !isValid(s.toString())) {
                UiUtils.showToastMessage("暂时不支持表情");
                isValidEditContent = false;
            } else {
                isValidEditContent = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (itemId) {
                case todoId:
                    toChange(itemId, s.toString(), currentTodoLayoutPrams);
                    break;
                case opponentId:
                    toChange(itemId, s.toString(), currentOpponentLayoutPrams);
                    break;
                default:
                    break;
            }
        }
    }
    private boolean isValid(String editText) {
        Pattern p = Pattern
                .compile("[a-zA-Z0-9_\\u4e00-\\u9fa5\\u0000-\\u00ff\\uff00-\\uffff\\s*、【】《》。……——，\\[\\]\"“”~！@#￥%……&*（）{}|\\\\【】、，。？《》·<>,./)(^$#!~`+=\\-：；;:\\[\\]\\s*]+$");
        Matcher m = p.matcher(editText);
        return m.matches();
    }

    public boolean isParamsValidWithNoImg() {
        boolean validFlag = false;
        if (infoData.isCompleteWithoutMarkImg()) {
            validFlag = !hasEmoji();
        } else {
            showErrorTips(mContext, "拍照标注");
            return false;
        }

        return validFlag;
    }

    @SuppressWarnings("deprecation")
    private boolean hasEmoji() {
        if (!"".equals(todoText.getText().toString().trim()) && !isValid(todoText.getText().toString())) {
            UiUtils.showToastMessage("待办事项输入不能包含表情符号");
        } else if (!"".equals(opponentText.getText().toString().trim())
                && !isValid(opponentText.getText().toString())) {
            UiUtils.showToastMessage("竞对动态输入不能包含表情符号");
        } else {
            return false;
        }
        return true;
    }

    public boolean isParamsValid() {
        boolean validFlag = false;
        if (infoData.isAllFilled()) {
            validFlag = !hasEmoji();
        } else {
            showErrorTips(mContext, "拍照标注");
            return false;
        }
        return validFlag;
    }

    public boolean isParamsValidWithNoSummary() {
        if (infoData.isCompleteWithoutSummary()) {
            return (!hasEmoji());
        } else if ((infoData.result & 2) == 0) {
            showErrorTips(mContext, tipLL);
            return false;
        } else if ((infoData.result & 8) == 0) {
            showErrorTips(mContext, tipLL);
            return false;
        }
        return false;
    }
}
