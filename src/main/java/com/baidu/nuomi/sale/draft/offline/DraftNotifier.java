/*
 * Shows a one-line status banner in a system-alert overlay window placed just below the title bar,
 * spanning the screen width. showMessage styles the banner by type, adds it to the window manager
 * and schedules DismissTask to remove it after 5 seconds. The banner's arrow and clickability
 * follow the visible flag, which is updated from DraftVisibleEvent bus events. Every call that
 * touches views goes through the main-looper handler or runs on the main thread.
 */
package com.baidu.nuomi.sale.draft.offline;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.squareup.otto.Subscribe;

public class DraftNotifier {
    Context context;
    private Handler handler;
    private WindowManager windowManager;
    private View rootView;
    private WindowManager.LayoutParams layoutParams;
    private ImageView stateIv;
    private TextView textView;
    private ImageView arrowIv;
    /**
     * Tracks whether rootView is currently attached, so that removeView is called only on an
     * attached view.
     */
    private volatile boolean showing;

    /**
     * A single shared instance, so removeCallbacks can cancel the pending auto-dismiss.
     */
    private Runnable dismissTask = new DismissTask(this);

    /**
     * Read by the click listener and by the arrow setup; clicks are ignored while it is false.
     */
    volatile boolean visible = true;

    public DraftNotifier(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        layoutParams = new WindowManager.LayoutParams();
        // The overlay is not focusable, so it does not take key input away from the app beneath
        // it.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = screenWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.x = 0;
        // The y offset of one title-bar height keeps the banner from covering the title bar.
        layoutParams.y = context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);

        rootView = LayoutInflater.from(context).inflate(R.layout.view_draft_notifier_layout, null);
        textView = (TextView) rootView.findViewById(R.id.textView);
        stateIv = (ImageView) rootView.findViewById(R.id.upload_state_iv);
        arrowIv = (ImageView) rootView.findViewById(R.id.upload_tip_arrow_iv);

        // Subscribes so that visibility events reach onDraftFragmentVisibleEvent; unregister must
        // be called to detach it.
        DraftManager.getInstance().register(this);

    }

    /**
     *
     * @param activeType <li>1: 草稿已保存
     *                   <li>2: 后台上传汇总
     *                   <li>3: 提交成功
     *                   <li>4: 上传失败
     * @param message 显示的消息
     */
    public void showMessage(int activeType, String message) {
        Log.i("DraftNotifier", "=== showMessage ===" + message);
        // The previous banner is removed and its timer cancelled first, so a new message replaces
        // the old one and gets a full 5 seconds.
        dismissMessage();
        handler.removeCallbacks(dismissTask);
        if (activeType == 3) {
            stateIv.setImageResource(R.drawable.ic_draft_tip_done);
            int color = Color.parseColor("#82c64f");
            textView.setTextColor(color);
            arrowIv.setVisibility(View.INVISIBLE);
        } else if (activeType == 4) {
            stateIv.setImageResource(R.drawable.ic_draft_tip_failed);
            int color = Color.parseColor("#cd3333");
            textView.setTextColor(color);
            arrowIv.setImageResource(R.drawable.ic_draft_tip_arrow_red);
            // The arrow appears only while visible is true. For type 3 it is always hidden.
            arrowIv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        } else if (activeType == 1) {
            stateIv.setImageResource(R.drawable.ic_draft_tip_save_red);
            int color = Color.parseColor("#cd3333");
            textView.setTextColor(color);
            arrowIv.setImageResource(R.drawable.ic_draft_tip_arrow_red);
            arrowIv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        } else if (activeType == 2) {
            stateIv.setImageResource(R.drawable.ic_draft_tip_save_orange);
            int color = Color.parseColor("#ff9c00");
            textView.setTextColor(color);
            arrowIv.setImageResource(R.drawable.ic_draft_tip_arrow_orange);
            arrowIv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        // Every type except success is clickable and opens the drafts screen. Success clears the
        // listener, so a listener left from an earlier message does not stay active.
        if (activeType != 3) {
            rootView.setOnClickListener(new NotifierClickListener(this));
        } else {
            rootView.setOnClickListener(null);
        }
        textView.setText(message);
        if (showing) {
            windowManager.updateViewLayout(rootView, layoutParams);
        } else {
            windowManager.addView(rootView, layoutParams);
        }

        showing = true;
        // Auto-dismiss after 5000 ms through DismissTask.
        handler.postDelayed(dismissTask, 5000);
    }

    public void dismissMessage() {
        if (showing) {
            Log.i("DraftNotifier", "=== dismissMessage ===");
            windowManager.removeView(rootView);
            showing = false;
        }
    }

    public void unregister() {
        DraftManager.getInstance().unregister(this);
    }

    @Subscribe
    public void onDraftFragmentVisibleEvent(DraftVisibleEvent event) {
        // visible becomes false only when the event reports View.VISIBLE; any other visibility
        // sets it true.
        visible = event.getVisibility() != View.VISIBLE;
        Log.i("DraftNotifier", "=== onDraftFragmentVisibleEvent ===" + visible);
    }

    public static class DraftVisibleEvent {
        // a View visibility constant
        int visibility = View.INVISIBLE;

        public DraftVisibleEvent(int visibility) {
            this.visibility = visibility;
        }


        public int getVisibility() {
            return visibility;
        }
    }
}
