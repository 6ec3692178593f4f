/*
 * Applies a day picked in the schedule filter. It marks whether that day is before today, and when
 * the shown date changes it stores the day on the fragment and reloads the list; the picker is
 * closed in every case.
 */
package com.baidu.nuomi.sale.visit;

import android.widget.DatePicker;
import android.widget.TimePicker;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.ConfigHelper;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.view.DateTimePickerDialog;

import java.util.Calendar;
import java.util.Date;

class DatePickedListener implements DateTimePickerDialog.OnDateTimeSetListener {

    final VisitScheduleFragment fragment;

    DatePickedListener(VisitScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateTimeSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth, TimePicker timePicker, int hourOfDay, int minute) {
        StatUtils.onEvent(fragment.getActivity(), fragment.getString(R.string.event_id_baifang_3_4),
                fragment.getString(R.string.event_lable_jihualiebiao_riqi_queding), 1);
        // Both dates are built the same way at midnight, so only the calendar day is compared;
        // picking today leaves buttonDisabled false.
        Date selectedDate = new Date(year, monthOfYear, dayOfMonth, 0, 0, 0);
        Calendar now = Calendar.getInstance();
        Date today = new Date(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        fragment.buttonDisabled = selectedDate.before(today);

        // Picker months are zero-based, so March arrives as 2 and is stored and formatted as 3.
        String dateStr = ConfigHelper.formatDate(year, monthOfYear+1, dayOfMonth);
        // Picking the day already shown skips the reload and only closes the dialog.
        if (!fragment.mChooseDateView.getText().toString().equals(dateStr)) {
            fragment.mChooseDateView.setText(dateStr);
            fragment.year = year;
            fragment.month = monthOfYear+1;
            fragment.day = dayOfMonth;
            fragment.onPullDownToRefresh(null);
        }
        fragment.mCustomPickerDialog.dismiss();
    }
}
