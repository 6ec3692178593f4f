/*
 * Keeps the clear icon in step with the text through its own TextWatcher, and catches taps on the
 * icon in onTouchEvent. Emptying goes through setText, so the watcher hides the icon again before
 * the optional OnClearListener is told.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.baidu.nuomi.sale.R;

/** An edit field with a clear icon at its end while it holds text; tapping the icon empties it. */
public class EditTextClear extends EditText implements TextWatcher {
    private final Drawable clearIcon;
    private OnClearListener onClearListener;

    public EditTextClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(R.drawable.ic_clear);
        // setCompoundDrawables uses the drawable's own bounds, so without these the icon would
        // have no size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(this);
        showClearIcon(false);
    }

    public void setOnClearListener(OnClearListener listener) {
        onClearListener = listener;
    }

    private void showClearIcon(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes, and drawables set in the other three slots are kept.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts when the finger lifts, the icon is showing and x is past the icon's left
        // edge. For example, width 300, right padding 10 and icon 40 give x above 250.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            if (onClearListener != null) {
                onClearListener.onClear();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showClearIcon(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface OnClearListener {
        void onClear();
    }
}
