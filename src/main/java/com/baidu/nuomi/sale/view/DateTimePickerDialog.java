/*
 * Offers a date picker, a time picker or both inside a CustomDialog, with the title echoing the
 * chosen value. The convenience constructors delegate to the themed one, which inflates the
 * layout, initialises both pickers and wires DateChangeListener and TimeChangeListener to
 * updateTitle. The date-only and time-only forms then hide one picker and call updateTitle again,
 * so the title format matches what is visible. The set button calls onConfirm, which reads the
 * current picker values and passes them to OnDateTimeSetListener.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.baidu.nuomi.sale.R;

import java.util.Calendar;

public class DateTimePickerDialog extends CustomDialog {
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    /**
     * Working calendar that collects the latest date and time parts passed to updateTitle; it
     * starts at the current time.
     */
    private final Calendar calendar;
    private final OnDateTimeSetListener listener;
    /**
     * True while the title shows a formatted value; lets the fixed calendar-view title be set once
     * instead of on every change.
     */
    private boolean dateTitleShown = true;

    public static interface OnDateTimeSetListener {

        /**
         * @param datePicker     the picker associated with the dialog
         * @param year           the selected year
         * @param month          the selected month（the value of 0-11 for use with the Calendar class）
         * @param dayOfMonth     the selected day of the month (1-31, depending on month)
         * @param timePicker     the time picker view whose time was changed
         * @param hourOfDay      the selected hour (0-23)
         * @param minute         the selected minute (0-59)
         */
        public void onDateTimeSet(DatePicker datePicker, int year, int month, int dayOfMonth, TimePicker timePicker, int hourOfDay, int minute);
    }

    public DateTimePickerDialog(Context context, OnDateTimeSetListener callBack,
                                int year, int monthOfYear, int dayOfMonth) {
        // updateTitle with all -1 changes no calendar field and only reformats the title, now
        // using the date-only pattern because the time picker is hidden.
        this(context, R.style.CustomDialog_Progress, callBack, year, monthOfYear, dayOfMonth, -1, -1);
        showDatePicker();
        updateTitle(-1, -1, -1, -1, -1);
    }

    public DateTimePickerDialog(Context context, OnDateTimeSetListener callBack, int hourOfDay, int minuteOfHour) {
        this(context, R.style.CustomDialog_Progress, callBack, -1, -1, -1, hourOfDay, minuteOfHour);
        showTimePicker();
        updateTitle(-1, -1, -1, -1, -1);
    }

    public DateTimePickerDialog(Context context, OnDateTimeSetListener callBack,
                                int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minuteOfHour) {
        this(context, R.style.CustomDialog_Progress, callBack, year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour);
    }

    public DateTimePickerDialog(Context context, int theme, OnDateTimeSetListener callBack,
                                int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minuteOfHour) {
        super(context, theme);
        listener = callBack;
        calendar = Calendar.getInstance();
        addContentLayout(R.layout.time_date_picker_dialog);
        LinearLayout parent = (LinearLayout) getRootView().findViewById(R.id.parent_layout);
        // Below Honeycomb the two pickers are stacked vertically.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            parent.setOrientation(LinearLayout.VERTICAL);
        }
        datePicker = (DatePicker) parent.findViewById(R.id.datePicker);
        // init sets the start date and registers the listener that refreshes the title on every
        // date change.
        datePicker.init(year, monthOfYear, dayOfMonth, new DateChangeListener(this));

        timePicker = (TimePicker) parent.findViewById(R.id.timePicker);
        // 24-hour mode matches the HH pattern used in the title.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minuteOfHour);
        timePicker.setOnTimeChangedListener(new TimeChangeListener(this));
        setOkButton("设置", new DateTimeConfirmClickListener(this));
        showOkOnly();

        updateTitle(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour);
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    public void showDatePicker() {
        datePicker.setVisibility(View.VISIBLE);
        timePicker.setVisibility(View.GONE);
    }

    public void showTimePicker() {
        datePicker.setVisibility(View.GONE);
        timePicker.setVisibility(View.VISIBLE);
    }

    /**
     * Focus is cleared first so an edit still in progress in a picker's text field is applied
     * before its value is read; with no listener nothing happens.
     */
    final void onConfirm() {
        if (listener != null) {
            datePicker.clearFocus();
            timePicker.clearFocus();
            listener.onDateTimeSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
    }

    /**
     * Any argument equal to -1 leaves its calendar field untouched, so each listener updates only
     * the part that changed; seconds are always set to 0.
     */
    final void updateTitle(int year, int month, int day, int hour, int minute) {
        // On Honeycomb and later, while the date picker shows its calendar view, the title is
        // fixed text set once and the calendar is not updated.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? datePicker.getCalendarViewShown() : false) {
            if (dateTitleShown) {
                dateTitleShown = false;
                setTitle("设置日期时间");
            }
            return;
        }

        if (year != -1) {
            calendar.set(Calendar.YEAR, year);
        }
        if (month != -1) {
            calendar.set(Calendar.MONTH, month);
        }
        if (day != -1) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
        if (hour != -1) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        }
        if (minute != -1) {
            calendar.set(Calendar.MINUTE, minute);
        }
        calendar.set(Calendar.SECOND, 0);
        CharSequence cs = DateFormat.format("yyyy年MM月dd日  HH:mm", calendar.getTimeInMillis());
        // The pattern follows picker visibility: date and time by default, date only when the time
        // picker is hidden, time only when the date picker is hidden. Example: hour 9, minute 5 in
        // time-only mode gives 09:05.
        if (timePicker.getVisibility() == View.GONE) {
            cs = DateFormat.format("yyyy年MM月dd日", calendar.getTimeInMillis());
        } else if (datePicker.getVisibility() == View.GONE) {
            cs = DateFormat.format("HH:mm", calendar.getTimeInMillis());
        }
        setTitle(String.valueOf(cs));
        dateTitleShown = true;
    }

}
