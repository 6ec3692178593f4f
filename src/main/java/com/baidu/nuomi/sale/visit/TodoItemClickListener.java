package com.baidu.nuomi.sale.visit;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;

class TodoItemClickListener implements AdapterView.OnItemClickListener {

    final VisitAddPlanFragment fragment;

    TodoItemClickListener(final VisitAddPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatUtils.onEvent(fragment.getActivity(), fragment.getString(R.string.event_id_baifang_3_4), fragment.getString(R.string.event_lable_tianjiajihua_daiban), 1);
        if (fragment.mTodoEditText != null) {
            final String item = (String) parent.getItemAtPosition(position);
            // contains and remove compare by equals, so tapping a selected option drops it, and
            // tapping it again appends it at the end.
            if (fragment.todoStringArr.contains(item)) {
                fragment.todoStringArr.remove(item);
            } else {
                fragment.todoStringArr.add(item);
            }
            // Joins the selections with commas and no trailing comma: ["A", "B"] becomes "A,B",
            // and an empty list clears both views.
            String str = "";
            for (int i = 0; i < fragment.todoStringArr.size(); i++) {
                if(i==fragment.todoStringArr.size()-1){
                    str = str +fragment.todoStringArr.get(i);
                }
                else {
                    str = str + fragment.todoStringArr.get(i) + ",";
                }
            }
            fragment.mTodoTextView.setText(str);
            fragment.mTodoEditText.setText(str);
            Editable etext = fragment.mTodoEditText.getText();
            // Moves the cursor to the end of the rewritten text so further typing appends.
            Selection.setSelection(etext, etext.length());
            // The row's check box is stored as the row's tag and is toggled to mirror the new
            // membership.
            final CheckBox temp = (CheckBox) view.getTag();
            temp.toggle();

        }
    }

}
