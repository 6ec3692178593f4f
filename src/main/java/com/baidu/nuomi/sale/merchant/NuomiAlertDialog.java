/*
 * A full-width alert dialog with an optional title, message, custom content view and up to three
 * buttons. Each setter first records its value in params and then calls a show method that copies
 * params into the views. Before onCreate every view field is null, so the show methods do nothing,
 * and fillP applies everything once the layout is inflated. Setters can therefore be called both
 * before and after the dialog is created. showButtons also works out divider visibility and button
 * backgrounds from which buttons end up visible.
 */
package com.baidu.nuomi.sale.merchant;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

public final class NuomiAlertDialog extends NuomiBaseDialog {

    /**
     * All view references stay null until onCreate finds them, and every show method checks for
     * that.
     */
    private TextView mTitle;
    private TextView mMessage;
    private View mTopPadding;
    private View mDividerViewH;
    private View mDividerViewV1;
    private View mDividerViewV2;
    private Button mBtnPositive;
    private Button mBtnNegative;
    private Button mBtnNeutral;
    private LinearLayout mLayoutButton;
    private LinearLayout mLayoutContentView;

    /**
     * Created on first use and then reused, so calling setButton again does not allocate new
     * listeners.
     */
    private View.OnClickListener mBtnPositiveClickListener;
    private View.OnClickListener mBtnNegativeClickListener;
    private View.OnClickListener mBtnNeutralClickListener;

    /**
     * Holds what the dialog should display; the views are only ever written from these values.
     */
    NuomiBaseDialog.AlertParams params = new NuomiBaseDialog.AlertParams();

    /**
     * A default title comes from resources, so the title and top padding show unless setTitle is
     * called with null or "".
     */
    public NuomiAlertDialog(Context context) {
        super(context, R.style.NuomiAlertDialog);
        String titleStr = getContext().getString(R.string.alert_dialog_title);
        params.title = titleStr;
    }

    @Override
    public final void setMessage(CharSequence msg) {
        // Uses the same left and vertically centred gravity that AlertParams starts with.
        setMessage(msg, Gravity.LEFT | Gravity.CENTER_VERTICAL);

    }

    /**
     * The top padding depends on the message as well as the title, so it is recomputed after every
     * change to either.
     */
    public final void setMessage(CharSequence msg, int gravity) {
        params.message = msg;
        params.gravity = gravity;
        showMessage();
        showTopPadding();
    }

    @Override
    public final void setTitle(CharSequence title) {
        params.title = title;
        showTitle();
        showTopPadding();
    }

    @Override
    public final void dismiss() {
        // The isShowing check makes dismissing a dialog that is not on screen a no-op.
        if (super.isShowing()) {
            super.dismiss();
        }
    }

    /**
     * 设置按钮，最多只有三个按钮.
     */
    public final void setButton(final int which, final CharSequence text,
            final DialogInterface.OnClickListener listener) {
        // A value of which outside the three button constants stores nothing, but showButtons
        // still runs.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            params.positiveButtonText = text;
            params.positiveListener = listener;
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            params.negativeButtonText = text;
            params.negativeListener = listener;
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            params.neutralButtonText = text;
            params.neutralListener = listener;
        }
        // The whole button row is rebuilt, so dividers and backgrounds always match the current
        // set of buttons.
        showButtons();
    }

    /**
     * Replaces any earlier custom view, because showContentView removes all children before adding
     * this one.
     */
    public void setView(View view) {
        params.customView = view;
        showContentView();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below can find the views.
        setContentView(R.layout.nuomi_dialog_alert);
        // 宽度满屏
        LayoutParams lp = getWindow().getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;

        mTopPadding = findViewById(R.id.dialog_top_padding);
        mTitle = (TextView) findViewById(R.id.dialog_title);
        mMessage = (TextView) findViewById(R.id.dialog_message);
        mDividerViewH = findViewById(R.id.dialog_divider_h);
        mDividerViewV1 = findViewById(R.id.dialog_divider_v1);
        mDividerViewV2 = findViewById(R.id.dialog_divider_v2);
        mBtnPositive = (Button) findViewById(R.id.dialog_button_positive);
        mBtnNegative = (Button) findViewById(R.id.dialog_button_negative);
        mBtnNeutral = (Button) findViewById(R.id.dialog_button_neutral);
        mLayoutButton = (LinearLayout) findViewById(R.id.layout_button);
        mLayoutContentView = (LinearLayout) findViewById(R.id.layout_content_view);
        // Runs after every view is found, so values set before show() now reach the screen.
        fillP();
    }

    /**
     * A button is shown only when its text is non-empty. When all three buttons exist, the
     * dividers and backgrounds are then derived from which buttons are visible. Example: positive
     * and negative set, neutral empty gives V1 visible, V2 gone, positive with
     * nuomi_dialog_corner_lb_selector and negative with nuomi_dialog_corner_rb_selector.
     */
    private void showButtons() {
        // 显示Positive按钮
        if (mBtnPositive != null) {
            if (!TextUtils.isEmpty(params.positiveButtonText)) {
                mBtnPositive.setText(params.positiveButtonText);
                mBtnPositive.setVisibility(View.VISIBLE);
            } else {
                mBtnPositive.setVisibility(View.GONE);
            }
            // The listener is attached even to a hidden button, so it already works if text is
            // added later.
            if (mBtnPositiveClickListener == null) {
                mBtnPositiveClickListener = new AlertDialogPositiveClickListener(this);
            }
            mBtnPositive.setOnClickListener(mBtnPositiveClickListener);
        }
        // 显示Negative按钮
        if (mBtnNegative != null) {
            if (!TextUtils.isEmpty(params.negativeButtonText)) {
                mBtnNegative.setText(params.negativeButtonText);
                mBtnNegative.setVisibility(View.VISIBLE);
            } else {
                mBtnNegative.setVisibility(View.GONE);
            }
            if (mBtnNegativeClickListener == null) {
                mBtnNegativeClickListener = new AlertDialogNegativeClickListener(this);
            }
            mBtnNegative.setOnClickListener(mBtnNegativeClickListener);
        }
        // 显示Neutral按钮
        if (mBtnNeutral != null) {
            if (!TextUtils.isEmpty(params.neutralButtonText)) {
                mBtnNeutral.setText(params.neutralButtonText);
                mBtnNeutral.setVisibility(View.VISIBLE);
            } else {
                mBtnNeutral.setVisibility(View.GONE);
            }
            if (mBtnNeutralClickListener == null) {
                mBtnNeutralClickListener = new AlertDialogNeutralClickListener(this);
            }
            mBtnNeutral.setOnClickListener(mBtnNeutralClickListener);
        }
        // 显示按钮背景，分割线
        if (mBtnNegative != null && mBtnNeutral != null && mBtnPositive != null) {
            // 若都没按钮显示则不显示ButtonLayout
            boolean isDisplayButton = (mBtnNegative.getVisibility() == View.VISIBLE)
                    || (mBtnPositive.getVisibility() == View.VISIBLE)
                    || (mBtnNeutral.getVisibility() == View.VISIBLE);
            // The horizontal divider and the button row are hidden together when no button is
            // visible, as in a dialog where setButton was never called.
            if (isDisplayButton) {
                mDividerViewH.setVisibility(View.VISIBLE);
                mLayoutButton.setVisibility(View.VISIBLE);
            } else {
                mDividerViewH.setVisibility(View.GONE);
                mLayoutButton.setVisibility(View.GONE);
            }
            // V1 appears only when positive and negative are both visible, whatever the neutral
            // button does.
            if ((mBtnPositive.getVisibility() == View.VISIBLE)
                    && (mBtnNegative.getVisibility() == View.VISIBLE)) {
                mDividerViewV1.setVisibility(View.VISIBLE);
            } else {
                mDividerViewV1.setVisibility(View.GONE);
            }
            // V2 appears when neutral is visible together with at least one of the other two
            // buttons.
            if (((mBtnPositive.getVisibility() == View.VISIBLE) || (mBtnNegative.getVisibility() == View.VISIBLE))
                    && (mBtnNeutral.getVisibility() == View.VISIBLE)) {
                mDividerViewV2.setVisibility(View.VISIBLE);
            }
            else {
                mDividerViewV2.setVisibility(View.GONE);
            }

            // Positive uses corner_lb when it shares the row with another button and corner_lb_rb
            // when it is the only button.
            if (mBtnPositive.getVisibility() == View.VISIBLE) {
                if ((mBtnNegative.getVisibility() == View.VISIBLE)
                        || (mBtnNeutral.getVisibility() == View.VISIBLE)) {
                    mBtnPositive
                            .setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_selector);
                } else {
                    mBtnPositive
                            .setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
                }
            }
            // Negative has four cases: all three visible gives corner_no, with positive only gives
            // corner_rb, with neutral only gives corner_lb, and alone gives corner_lb_rb.
            if (mBtnNegative.getVisibility() == View.VISIBLE) {
                if ((mBtnPositive.getVisibility() == View.VISIBLE)
                        && (mBtnNeutral.getVisibility() == View.VISIBLE)) {
                    mBtnNegative.setBackgroundResource(R.drawable.nuomi_dialog_corner_no_selector);
                } else if ((mBtnPositive.getVisibility() == View.VISIBLE)
                        && (mBtnNeutral.getVisibility() != View.VISIBLE)) {
                    mBtnNegative.setBackgroundResource(R.drawable.nuomi_dialog_corner_rb_selector);
                } else if ((mBtnPositive.getVisibility() != View.VISIBLE)
                        && (mBtnNeutral.getVisibility() == View.VISIBLE)) {
                    mBtnNegative.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_selector);

                } else {
                    mBtnNegative.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
                }
            }
            // Neutral uses corner_rb when any other button is visible and corner_lb_rb when it is
            // alone.
            if (mBtnNeutral.getVisibility() == View.VISIBLE) {
                if ((mBtnPositive.getVisibility() == View.VISIBLE)
                        || (mBtnNegative.getVisibility() == View.VISIBLE)) {
                    mBtnNeutral.setBackgroundResource(R.drawable.nuomi_dialog_corner_rb_selector);
                } else {
                    mBtnNeutral.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
                }
            }
        }

    }

    /**
     * showTopPadding runs last because it reads the title and message that the earlier steps have
     * just applied.
     */
    private void fillP() {
        showTitle();
        showMessage();
        showContentView();
        showButtons();
        showIcon();
        showTopPadding();
    }

    private void showTitle() {
        if (mTitle != null) {
            if (!TextUtils.isEmpty(params.title)) {
                // Plain String titles are always passed through Html.fromHtml, so "a &amp; b" is
                // shown as "a & b". Other CharSequence types, such as spans, are set unchanged.
                if (params.title instanceof String) {
                    String title = (String) params.title;
                    mTitle.setText(Html.fromHtml(title));
                } else {
                    mTitle.setText(params.title);
                }
                mTitle.setVisibility(View.VISIBLE);
            } else {
                // The text is cleared as well as hidden, so no stale title remains if the view is
                // shown again later.
                mTitle.setText(null);
                mTitle.setVisibility(View.GONE);
            }
        }

    }

    private void showMessage() {
        if (mMessage != null) {
            if (!TextUtils.isEmpty(params.message)) {
                // Gravity is applied only when there is a message to show.
                mMessage.setGravity(params.gravity);
                if (params.message instanceof String) {
                    String message = (String) params.message;
                    // 如果包含了HTML tag，使用Html.fromHtml()
                    if (message.contains("<") && message.contains(">")) {
                        mMessage.setText(Html.fromHtml(message));
                    } else {
                        mMessage.setText(message);
                    }
                } else {
                    mMessage.setText(params.message);
                }
                mMessage.setVisibility(View.VISIBLE);
            } else {
                mMessage.setText(null);
                mMessage.setVisibility(View.GONE);
            }
        }

    }

    private void showIcon() {
    }

    private void showTopPadding() {
        if (mTopPadding != null) {
            // The padding shows when either the title or the message is non-empty. With the
            // default title it stays visible until the title is cleared.
            boolean isShowPadding = !TextUtils.isEmpty(params.title)
                    || !TextUtils.isEmpty(params.message);
            if (isShowPadding) {
                mTopPadding.setVisibility(View.VISIBLE);
            } else {
                mTopPadding.setVisibility(View.GONE);
            }

        }
    }

    private void showContentView() {
        if (mLayoutContentView != null) {
            // Removing the old children first keeps at most one custom view. Adding a view that
            // already has another parent makes addView throw IllegalStateException.
            mLayoutContentView.removeAllViews();
            if (params.customView != null) {
                mLayoutContentView.addView(params.customView);
                mLayoutContentView.setVisibility(View.VISIBLE);
            } else {
                mLayoutContentView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Returns null before onCreate has run, and for any value other than the three button
     * constants inherited through Dialog.
     */
    public Button getButton(int which) {
        switch (which) {
            case BUTTON_NEGATIVE:
                return mBtnNegative;
            case BUTTON_POSITIVE:
                return mBtnPositive;
            case BUTTON_NEUTRAL:
                return mBtnNeutral;
            default:
                return null;
        }
    }

    /**
     * @see #setButton(int,CharSequence,DialogInterface.OnClickListener)
     */
    @Deprecated
    public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Legacy form that maps to the positive button.
        setButton(BUTTON_POSITIVE, text, listener);
    }

    /**
     * @see #setButton(int,CharSequence,DialogInterface.OnClickListener)
     */
    @Deprecated
    public void setButton2(CharSequence text, DialogInterface.OnClickListener listener) {
        // Legacy form that maps to the negative button.
        setButton(BUTTON_NEGATIVE, text, listener);
    }

    /**
     * @see #setButton(int,CharSequence,DialogInterface.OnClickListener)
     */
    @Deprecated
    public void setButton3(CharSequence text, DialogInterface.OnClickListener listener) {
        // Legacy form that maps to the neutral button.
        setButton(DialogInterface.BUTTON_NEUTRAL, text, listener);
    }
}
