/*
 * Shared UI helpers: toasts through one static Toast reused across calls, a progress dialog, a
 * check that an activity is still usable, a list dialog, and reflection that hides the year field
 * of a date picker. The toast methods read and replace the shared toast without locking, and
 * Android toasts must be created and shown from a thread with a Looper, normally the UI thread.
 */
package com.baidu.nuomi.sale.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.view.DateTimePickerDialog;
import com.baidu.nuomi.sale.view.PageTipViews;
import com.baidu.tuan.util.Logger;

import java.lang.reflect.Field;

public class UiUtils {

    /**
     * One toast is reused so a new message replaces the one showing instead of queuing after it;
     * it is created from the application context.
     */
    private static Toast toast = null;

    /**
     * 显示Toast
     */
    public static void showToast(CharSequence msg) {
        try {
            // Empty or null text cancels the current toast and shows nothing; showToastById(0)
            // relies on this.
            if (TextUtils.isEmpty(msg)) {
                if (toast != null) {
                    toast.cancel();
                }
                return;
            }
            int length = msg.length();
            // More than 15 characters picks LENGTH_LONG: a 16-character message stays longer than
            // a 15-character one.
            int duration = length > 15 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            if (toast != null) {
                toast.setText(msg);
                toast.setDuration(duration);
            } else {
                toast = Toast.makeText(BUApplication.getInstance(), msg, duration);
            }
            // Gravity is set again on every call, whether the toast was reused or newly made.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Toast,居中显示
     */
    public static void showToastMessage(CharSequence msg) {
        // Behaves exactly like showToast, sharing the same toast instance.
        try {
            if (TextUtils.isEmpty(msg)) {
                if (toast != null) {
                    toast.cancel();
                }
                return;
            }
            int length = msg.length();
            int duration = length > 15 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            if (toast != null) {
                toast.setText(msg);
                toast.setDuration(duration);
            } else {
                toast = Toast.makeText(BUApplication.getInstance(), msg, duration);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastById(int strId) {
        // Id 0 means "no message" and cancels the current toast.
        if (strId == 0) {
            showToast(null);
        } else {
            showToast(BUApplication.getInstance().getText(strId));
        }
    }


    public static void showToastMessageById(int strId) {
        if (strId == 0) {
            showToastMessage(null);
        } else {
            showToastMessage(BUApplication.getInstance().getText(strId));
        }
    }


    /**
     * 创建一个进度框
     */
    public static Dialog createProgressDialog(Activity activity) {
        // Unlike the other helpers here, a null activity throws instead of being swallowed.
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        Dialog dialog = null;
        try {
            // If a step after construction throws, the dialog is still returned, without its
            // content view; if construction itself throws, null is returned.
            dialog = new Dialog(activity, R.style.CustomDialog_Progress);
            View view = PageTipViews.createLoadingTip(activity);
            dialog.setContentView(
                    view
            );
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    /**
     * 判断Activity是否存活
     */
    @SuppressLint("NewApi")
    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed exists only from JELLY_BEAN_MR1, so on older versions only the finishing and
        // restricted checks apply.
        return (activity != null) && !activity.isFinishing() && !activity.isRestricted() && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) || !activity.isDestroyed());
    }


    /**
     * The dialog is shown but not returned, so callers react through the item-click and dismiss
     * listeners; titile is a string resource id. Any exception is printed and no dialog appears.
     */
    public static void showMultipleChoiceDialog(Context context, int titile,
                                                BaseAdapter adapter, AdapterView.OnItemClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        try {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.miltiple_choose_dialog, null);
            ListView list = (ListView) view.findViewById(R.id.multiple_list);
            list.setAdapter(adapter);
            if (listener != null)
                list.setOnItemClickListener(listener);
            Dialog dialog = new Dialog(context);
            dialog.setContentView(view);
            dialog.setTitle(titile);
            if (dismissListener != null)
                dialog.setOnDismissListener(dismissListener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideYearPicker(DateTimePickerDialog dateTimePickerDialog) {
        try {
            // Fields come from the picker's runtime class; on older pickers the year spinner is a
            // direct field named mYearSpinner or mYearPicker.
            Field[] datePickerFields = dateTimePickerDialog.getDatePicker().getClass().getDeclaredFields();
            for (Field f : datePickerFields) {
                if ("mYearSpinner".equals(f.getName()) || "mYearPicker".equals(f.getName())) {
                    f.setAccessible(true);
                    ((View) f.get(dateTimePickerDialog.getDatePicker()))
                            .setVisibility(View.GONE);
                    break;
                }
            }
            // Above KITKAT_WATCH the spinner sits in a nested delegate class: find the nested
            // class whose name contains DatePickerSpinnerDelegate, read the object held in the
            // picker's mDelegate field, then hide that object's mYearSpinner.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                // 年份控件位于 DatePicker 的 mDelegate 中
                Class<?>[] classes = DatePicker.class.getDeclaredClasses();
                Class<?> class_date_picker = null;
                for (Class<?> clazz : classes) {
                    if (clazz.getName().contains("DatePickerSpinnerDelegate")) {
                        class_date_picker = clazz;
                        break;
                    }
                }
                if (class_date_picker != null) {
                    for (Field f : class_date_picker.getDeclaredFields()) {
                        if ("mYearSpinner".equals(f.getName())) {
                            f.setAccessible(true);
                            for (Field datefield : datePickerFields) {
                                if ("mDelegate".equals(datefield.getName())) {
                                    datefield.setAccessible(true);
                                    Object dayPicker = datefield
                                            .get(dateTimePickerDialog.getDatePicker());
                                    ((View) f.get(dayPicker))
                                            .setVisibility(View.GONE);
                                    return;
                                }
                            }
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure is logged and the picker is left as it is.
            Logger.error("error in hideYear for a CustomDateTimePickerDialog.");
        }
    }


    public static String emptyToDefault (String str){
        // Null, the literal text "null" and empty text all map to "无".
        if (str == null || str.equals("null") || TextUtils.isEmpty(str)) {
            return "无";
        } else {
            return str;
        }
    }

}
