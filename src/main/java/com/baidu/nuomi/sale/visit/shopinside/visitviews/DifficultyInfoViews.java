/*
 * Builds the difficulty section of a visit form: a title, then a radio group offering no help
 * needed, a condition multi-selector, or a free-text difficulty description. It restores the
 * choice from a DifficultInfoBean. The subviews sit in package-visible fields so that
 * DifficultyRadioListener can show only the pair of views that belongs to the checked button.
 * update ignores every notification.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.setting.ConfigResponse;
import com.baidu.nuomi.sale.view.RadioMultiSelectorView;
import com.baidu.nuomi.sale.visit.shopinside.ValueObserver;
import com.baidu.nuomi.sale.visit.shopinside.data.DifficultInfoBean;

public class DifficultyInfoViews extends BaseVisitViews implements ValueObserver {
	private DifficultInfoBean difficultyInfo;
	private String title;
	private ConfigResponse.FormItem optionList;
    View conditionLine;
    EditText descriptionEdit;
    View descriptionLine;
    private RadioGroup radioGroup;
    RadioMultiSelectorView conditionSelector;
	@Override
	public void inflateSubViews(LayoutInflater inflater, ViewGroup parent) {
	    if (parent == null || inflater == null) {
            return;
        }
	    createTitle(inflater, parent, title);
        View view = inflater
                .inflate(R.layout.item_visit_difficult_view_new, null);
        parent.addView(view);
        radioGroup = (RadioGroup)view.findViewById(R.id.radio_group);
        conditionLine = radioGroup.findViewById(R.id.checkbox_group_line);
        conditionSelector = (RadioMultiSelectorView)view.findViewById(R.id.checkbox_group);
        // The condition selector is filled only when options exist; a null or empty option list
        // leaves it uninitialised.
        if(optionList != null && optionList.options != null && optionList.options.length > 0)
            conditionSelector.initData(optionList.options);
        descriptionEdit = (EditText)radioGroup.findViewById(R.id.edittext);
        descriptionLine = radioGroup.findViewById(R.id.edittext_line);
        // The listener is attached before the saved choice is checked below, so that check runs
        // the listener and reveals the matching selector or text box.
        radioGroup.setOnCheckedChangeListener(new DifficultyRadioListener(this));
        if (difficultyInfo == null) {
            return;
        }
        //set data to view
        if(difficultyInfo.needHelp == 0){
            radioGroup.check(R.id.radio_btn_no_need_help);
        }else{
            if(!TextUtils.isEmpty(difficultyInfo.conditions)){
                radioGroup.check(R.id.radio_btn_condition);  
                conditionSelector.matchDraftdata(difficultyInfo.conditions);
            }else if(!TextUtils.isEmpty(difficultyInfo.description)){
                radioGroup.check(R.id.radio_btn_difficult);
                descriptionEdit.setText(difficultyInfo.description);
            }
        }
    }

	@Override
	public void update(Object observable, Object param1, Object param2) {}
}
