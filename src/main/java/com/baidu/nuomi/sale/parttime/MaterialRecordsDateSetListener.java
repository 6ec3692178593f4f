/*
 * Handles the date chosen in the records date picker. Any date after today is rejected with a
 * toast, and the dialog stays open because the method returns before dismiss. A valid date that
 * differs from the shown one replaces the label, clears the list and triggers a pull-down refresh.
 * A valid date always closes the dialog; the hour and minute are ignored.
 */
package com.baidu.nuomi.sale.parttime;

import android.widget.DatePicker;
import android.widget.TimePicker;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.ConfigHelper;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.DateTimePickerDialog;

import java.util.Calendar;

class MaterialRecordsDateSetListener implements DateTimePickerDialog.OnDateTimeSetListener {
    final MyMaterialRecordsFragment fragment;

    MaterialRecordsDateSetListener(MyMaterialRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateTimeSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth, TimePicker timePicker, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDate = calendar.get(Calendar.DAY_OF_MONTH);
        // Year, then month, then day are compared; for example, the current year and month with a
        // day one past today is rejected.
        if (year > nowYear) {
            UiUtils.showToastById(R.string.visit_record_cannot_choose_future_date);
            return;
        } else if (year == nowYear) {
            if (monthOfYear > nowMonth) {
                UiUtils.showToastById(R.string.visit_record_cannot_choose_future_date);
                return;
            } else if ((monthOfYear == nowMonth) && (dayOfMonth > nowDate)) {
                UiUtils.showToastById(R.string.visit_record_cannot_choose_future_date);
                return;
            }
        }

        // Calendar months start at zero, so 1 is added before formatting.
        String date = ConfigHelper.formatDate(year, monthOfYear + 1, dayOfMonth);
        // Re-picking the date already shown skips the reload.
        if (!fragment.mChooseDateView.getText().toString().equals(date)) {
            fragment.mChooseDateView.setText(date);
            fragment.clearDataList();
            fragment.onPullDownToRefresh();
        }
        fragment.mDatePickerDialog.dismiss();
    }
}
