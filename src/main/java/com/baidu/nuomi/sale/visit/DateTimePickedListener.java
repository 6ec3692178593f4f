/*
 * Accepts a date and time from the add-plan picker and rejects any moment earlier than now with a
 * toast. Otherwise it stores the formatted date and time on VisitAddPlanFragment and shows them in
 * mChooseDateView. The picker dialog is dismissed in both cases.
 */
package com.baidu.nuomi.sale.visit;

import android.widget.DatePicker;
import android.widget.TimePicker;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.DateTimePickerDialog;

import java.util.Calendar;

class DateTimePickedListener implements DateTimePickerDialog.OnDateTimeSetListener {

    final VisitAddPlanFragment fragment;

    DateTimePickedListener(final VisitAddPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateTimeSet(DatePicker dp, int year, int month, int day, TimePicker tp, int hour, int minute) {
        StatUtils.onEvent(fragment.getActivity(), fragment.getString(R.string.event_id_baifang_3_4), fragment.getString(R.string.event_lable_tianjiajihua_xuanzeshijian_queding), 1);
        final Calendar current = Calendar.getInstance();
        final long cl = current.getTimeInMillis();//当前时间
        // Only fields down to seconds are set, so the milliseconds stay from now. Picking 10:30
        // today at 10:30:15 gives a difference of about 15000 ms, which is positive and therefore
        // rejected.
        current.set(year, month, day, hour, minute, 0);
        final long selecl = current.getTimeInMillis();
        final long subl = cl - selecl;
        //选择一个当前时间之前的时间
        if (subl > 0) {
            UiUtils.showToast(BUApplication.getInstance().getResources().getString(R.string.merchant_add_fail_time_error));
        } else {
            // The picker month is zero-based, hence month + 1 for display.
            fragment.mDateText = VisitAddPlanFragment.convertDateString(year, month + 1, day);// 日期更新
            fragment.mTimeText = VisitAddPlanFragment.convertTimeString(hour, minute);// 时间更新
            fragment.mChooseDateView.setText(fragment.mDateText + " " + fragment.mTimeText);
        }
        fragment.mDatePickerDialog.dismiss();
    }

}
