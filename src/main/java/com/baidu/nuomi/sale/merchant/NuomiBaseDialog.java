/*
 * Base dialog that keeps its context and defines AlertParams, the plain value holder that
 * NuomiAlertDialog fills from its setters and reads when drawing. The one-argument constructor
 * applies the NuomiBaseDialog style, and subclasses may pass their own theme.
 */
package com.baidu.nuomi.sale.merchant;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.baidu.nuomi.sale.R;

public class NuomiBaseDialog extends Dialog {

    /**
     * Holds the same context that was passed to the Dialog constructor.
     */
    protected Context mContext;

    public NuomiBaseDialog(Context context) {
        this(context, R.style.NuomiBaseDialog);
    }

    public NuomiBaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Does nothing in this class; NuomiAlertDialog overrides it to store and display the text.
     */
    public void setMessage(CharSequence msg) {
    }

    /**
     * Public mutable fields with no defaults except gravity. An empty text field means the
     * matching title, message or button is hidden.
     */
    static class AlertParams {
        public CharSequence title;
        public CharSequence message;
        // 以下三个属性对应一共最多只有三个按钮
        public CharSequence positiveButtonText;
        public CharSequence negativeButtonText;
        public CharSequence neutralButtonText;
        
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;
        public View customView;
        /**
         * Matches the gravity used by the one-argument setMessage, so a message keeps the same
         * alignment either way.
         */
        public int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }
}
