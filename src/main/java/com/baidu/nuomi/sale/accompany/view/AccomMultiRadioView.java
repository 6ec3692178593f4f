/*
 * Builds a vertical checklist from an array of Goal objects. Each goal gets a title view, then its
 * GoalResult options as CheckBoxes, three per horizontal row, with a divider between goals. Each
 * CheckBox carries its GoalResult as its tag. A shared GoalCheckListener keeps the model's checked
 * flags in step with the boxes and allows one checked option per goal. getAllResult, getItemResult
 * and isValid read those flags, not the views, so initData must run before them.
 */
package com.baidu.nuomi.sale.accompany.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.accompany.model.Goal;
import com.baidu.nuomi.sale.accompany.model.GoalResult;

import java.util.ArrayList;

/**
 * 陪伴--多选框布局
 * 
 */
public class AccomMultiRadioView extends LinearLayout {

    private Goal[]                     array;
    /**
     * One CheckBox array per goal row; it is package-visible so that GoalCheckListener can reach
     * the boxes of a row.
     */
    ArrayList<CheckBox[]>              checkBoxList;
    private CheckBox[]                 checkBoxes;

    public AccomMultiRadioView(Context context) {
	this(context, null);
    }

    public AccomMultiRadioView(Context context, AttributeSet attrs) {
	super(context, attrs);

	int orientation = VERTICAL;

	setOrientation(orientation);
    }

    /**
     * 获取某行的checkBox
     * 
     * @param i
     * @return
     */
    public CheckBox[] get(int i) {
	return checkBoxList.get(i);
    }

    /**
     * A null or empty array returns without touching the current views or data.
     */
    public void initData(Goal[] goals) {
	if (goals != null && goals.length > 0) {
	    this.array = goals;
	    removeAllViews();
	    checkBoxList = new ArrayList<CheckBox[]>(goals.length);
	    for (int i = 0; i < goals.length; i++) {
		Goal goal = goals[i];
		if (goal != null) {
		    // 加入goalItem的view
		    AccomGoalView goalView = new AccomGoalView(getContext());
		    goalView.setLabel(goal.name);
		    addView(goalView);
		    GoalResult[] results = goal.results;
		    final int paddingTopDp = (int) getResources().getDimension(R.dimen.merchant_info_drawable_padding);
		    final int paddingBottomDp = (int) getResources()
			    .getDimension(R.dimen.merchant_info_drawable_padding);
		    int paddingLeftDp = (int) getResources().getDimension(R.dimen.big_padding_20_length);
		    checkBoxes = new CheckBox[results.length];
		    checkBoxList.add(checkBoxes);
		    LinearLayout goalResultHorizonLayout = null;
		    for (int j = 0; j < results.length; j++) {
			GoalResult result = results[j];
			// Records the goal's index i on each option; GoalCheckListener uses it to pick the
			// matching array from checkBoxList.
			result.rownumber = i;
			// A new row starts at options 0, 3, 6 and so on, so seven options give rows of three,
			// three and one.
			if (j % 3 == 0) {
			    goalResultHorizonLayout = new LinearLayout(getContext());
			    goalResultHorizonLayout.setOrientation(HORIZONTAL);
			    goalResultHorizonLayout.setPadding(paddingLeftDp, 0, 0, 0);
			    goalResultHorizonLayout.setBackgroundColor(getContext().getResources()
				    .getColor(R.color.white));
			}

			if (goalResultHorizonLayout != null) {
			    CheckBox box = (CheckBox) View.inflate(getContext(), R.layout.accom_checkbox, null);
			    checkBoxes[j] = box;
			    LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				    LayoutParams.MATCH_PARENT);
			    params.weight = 1.0F;
			    box.setLayoutParams(params);
			    if (result.checked) {
				box.setChecked(true);
			    }
			    box.setEllipsize(TextUtils.TruncateAt.END);
			    box.setText("  " + result.name);

			    if (getContext() != null && getContext().getResources() != null) {
				box.setTextColor(getContext().getResources().getColor(
					R.color.accom_create_hover_goal_label));
			    }

			    box.setTag(result);
			    box.setPadding(0, paddingTopDp, 0, paddingBottomDp);
			    box.setOnClickListener(new GoalCheckListener(this));

			    goalResultHorizonLayout.addView(box);
			    // The row is attached to this layout when its first box is added; later boxes in
			    // the same row join a view that is already attached.
			    if (j % 3 == 0) {
				addView(goalResultHorizonLayout);
			    }

			}
		    }	
		    // No divider follows the last goal.
		    if (i<goals.length-1) {
		        DividerPaddingLeft divider = new DividerPaddingLeft(getContext());
		    	addView(divider);
			}
		}

	    }
	}

    }

    /**
     * 获取色彩列表 文字色彩
     * 
     * @return
     */
    private ColorStateList getColorlist() {

	return getResources().getColorStateList(R.color.radio_selector_text_click);

    }

    /**
     * Returns the id of the first checked option in results, or null if none is checked.
     */
    public String getItemResult(GoalResult[] results) {
	String array = null;
	for (GoalResult result : results) {
	    if (result != null && result.checked) {
		array = result.id;
		return array;
	    }
	}
	return array;
    }

    /**
     * Joins goalId:resultId for the first checked option of each goal, separated by commas, and
     * trims the trailing comma. For example, goal g1 with r2 checked, g2 with nothing checked and
     * g3 with r1 checked give g1:r2,g3:r1. Returns an empty string when nothing is checked.
     */
    public String getAllResult() {
	String resultString = "";
	StringBuilder builder = new StringBuilder();
	if (array != null && array.length > 0) {
	    for (Goal goal : array) {
		if (goal != null && goal.results != null && goal.results.length > 0) {
		    for (GoalResult result : goal.results) {
			if (result.checked) {
			    builder.append(goal.id).append(":");
			    builder.append(result.id).append(",");
			    break;
			}
		    }
		}

	    }
	}
	if (builder.lastIndexOf(",") != -1) {
	    resultString = builder.toString();
	    if (!TextUtils.isEmpty(resultString)) {
		resultString = resultString.substring(0, resultString.length() - 1);
	    }
	}
	return resultString;
    }

    /**
     * Returns true as soon as any option of any goal is checked. The scan stops with false at the
     * first null goal or goal with no options.
     */
    public boolean isValid() {
	boolean validate = false;
	if (array != null && array.length > 0) {
	    for (Goal goal : array) {
		if (goal != null && goal.results.length > 0) {
		    for (GoalResult result : goal.results) {
			if (result.checked) {
			    validate = true;
			    return validate;
			}
		    }
		} else {
		    return validate;
		}
	    }
	}
	return validate;
    }

    /**
     * Clears every checked flag in the model and unchecks every box; any exception in the loops is
     * printed and swallowed.
     */
    public void clearDataAndView() {
	try {
	    if (array != null && checkBoxList != null) {
		for (Goal goal : array) {
		    GoalResult[] results = goal.results;
		    for (GoalResult result : results) {
			result.checked = false;
		    }
		}
		for (CheckBox[] boxs : checkBoxList) {
		    for(CheckBox box:boxs) {
			box.setChecked(false);
		    }
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

}
