/*
 * Checks a new date and time picked for an existing visit plan. The change is sent through the
 * fragment only when it differs from the stored value and is not earlier than an optional minimum.
 * The stored original uses one-based months, while the picker reports zero-based ones.
 */
package com.baidu.nuomi.sale.visit;

import android.widget.DatePicker;
import android.widget.TimePicker;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.DateTimePickerDialog;

import java.util.Calendar;

class EditScheduleDateListener implements DateTimePickerDialog.OnDateTimeSetListener {

    final VisitScheduleFragment fragment;
    final int originalYear;
    final int originalMonth;
    /**
     * One-based month, the same form editScheduleDate receives; the comparison below subtracts one
     * to match the picker.
     */
    final int originalDay;
    final int originalHour;
    final int originalMinute;
    /**
     * Earliest allowed moment; null turns off the lower-bound check.
     */
    final Calendar minCalendar;
    final long scheduleId;
    final int mtype;

    EditScheduleDateListener(VisitScheduleFragment fragment, int originalYear, int originalMonth,
                             int originalDay, int originalHour, int originalMinute, Calendar minCalendar,
                             long scheduleId, int mtype) {
        this.fragment = fragment;
        this.originalYear = originalYear;
        this.originalMonth = originalMonth;
        this.originalDay = originalDay;
        this.originalHour = originalHour;
        this.originalMinute = originalMinute;
        this.minCalendar = minCalendar;
        this.scheduleId = scheduleId;
        this.mtype = mtype;
    }

    @Override
    public void onDateTimeSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth,
                              TimePicker timePicker, int hourOfDay, int minute) {
        StatUtils.onEvent(fragment.getActivity(), fragment.getString(R.string.event_id_baifang_3_4),
                fragment.getString(R.string.event_lable_jihualiebiao_xiugai_queding), 1);

        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute, 0);
        // 未做出修改
        if (originalYear == year && originalMonth - 1 == monthOfYear && originalDay == dayOfMonth && originalHour == hourOfDay && originalMinute == minute) {
            UiUtils.showToast("修改失败, 拜访日期未变动");
        } else {
            boolean valid = true;
            if (minCalendar != null) {
                // after() is strict, so an equal time passes: a minimum of 10:00 accepts 10:00 and
                // rejects 9:59.
                valid = !minCalendar.after(selectedCalendar);
            }
            if (valid) {
                // 请求接口 修改拜访日期
                fragment.editScheduleDate(year, monthOfYear + 1, dayOfMonth, hourOfDay, minute, scheduleId, mtype);
            } else {
                UiUtils.showToast("修改失败,拜访日期应为未来时间");
            }

            // 隐藏日期选择控件
            fragment.mCustomPickerDialog.dismiss();
        }
    }
}
