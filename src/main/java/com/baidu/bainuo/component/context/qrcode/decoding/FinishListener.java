/*
 * Finishes the given Activity when a dialog is cancelled, when a dialog button is clicked, or when
 * it is run as a Runnable. All three entry points go through run(), so one instance can serve as
 * any of these callbacks.
 */
package com.baidu.bainuo.component.context.qrcode.decoding;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener that finishes the activity.
 */
public final class FinishListener
        implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Runnable {

    private final Activity activity;

    public FinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    @Override
    public final void run() {
        activity.finish();
    }

}
