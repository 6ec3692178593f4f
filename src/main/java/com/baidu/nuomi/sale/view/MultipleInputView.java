/*
 * Builds a top divider, a title, a column of input rows and a "+" button that is visible only for
 * the multiple-text type. initData rebuilds the rows from a form item's content, addInputView
 * appends one row, and getData joins the rows' texts back into that same item. Each row is tracked
 * in mViews and tagged with an InputHolder, through which its EditText is read. The add, remove
 * and text-change listeners get this view and reach it through the package fields.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.setting.ConfigResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A form item of free text: its title and one input, or for the multiple-text type as many inputs
 * as the user adds. Every edit writes the inputs, comma separated, into the item's content.
 */
public class MultipleInputView extends LinearLayout {
    private static final String SPLIT = ",";
    final LinearLayout mContentLayout;
    final List<View> mViews = new ArrayList<View>();
    private final TextView mTitle;
    private final View mTopDivider;
    private final TextView mAddButton;
    private ConfigResponse.FormItem mBean;
    /**
     * Read only by initData to prefix the title with "*", so setNecessary must be called before
     * initData for the change to show.
     */
    private boolean necessary = true;

    public MultipleInputView(Context context) {
        this(context, null);
    }

    public MultipleInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTopDivider = new View(context);
        mTopDivider.setBackgroundColor(0xffdddddd);
        addView(mTopDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        mTitle = new TextView(context);
        addView(mTitle);
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(VERTICAL);
        addView(mContentLayout);
        mAddButton = new TextView(context);
        mAddButton.setText("+");
        mAddButton.setOnClickListener(new MultipleInputAddListener(this));
        addView(mAddButton);
    }

    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }

    public void showTopDivider(boolean show) {
        mTopDivider.setVisibility(show ? VISIBLE : GONE);
    }

    public void initData(ConfigResponse.FormItem data) {
        mBean = data;
        mTitle.setText(necessary ? "*" + data.text : data.text);
        mContentLayout.removeAllViews();
        mViews.clear();
        boolean multiple = data.dataType == ConfigResponse.FormItem.DATA_TYPE_TEXT_MULTIPLE;
        mAddButton.setVisibility(multiple ? VISIBLE : GONE);
        // Empty content still gives one blank row. The multiple-text type splits on commas, so
        // "a,b" becomes two rows; any other type keeps the whole content, commas included, in one
        // row. String.split drops trailing empty parts, so "a,," gives only "a".
        String[] texts = TextUtils.isEmpty(data.content) ? new String[]{""}
                : multiple ? data.content.split(SPLIT) : new String[]{data.content};
        for (String text : texts) {
            addInputView().editText.setText(text);
        }
    }

    /**
     * Creates the row and its holder, adds it to the column and to mViews, and returns the holder
     * so the caller can fill the text.
     */
    InputHolder addInputView() {
        LinearLayout row = new LinearLayout(getContext());
        InputHolder holder = new InputHolder();
        holder.editText = new EditText(getContext());
        row.addView(holder.editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Checked before the row joins mViews at the end, so the first row after initData clears
        // the list gets no "-" button.
        if (!mViews.isEmpty()) {
            TextView remove = new TextView(getContext());
            remove.setText("-");
            remove.setOnClickListener(new MultipleInputRemoveListener(this, row));
            row.addView(remove);
        }
        holder.editText.addTextChangedListener(new MultipleInputTextWatcher(this, holder));
        // The holder tag is how getData reaches each row's EditText.
        row.setTag(holder);
        mContentLayout.addView(row);
        mViews.add(row);
        return holder;
    }

    /** Writes the inputs' texts into the item and returns it. */
    public ConfigResponse.FormItem getData() {
        // Texts are trimmed and empty ones skipped. For example, rows " a ", "" and "b" give
        // "a,b". Before any initData, mBean is null and null is returned.
        StringBuilder builder = new StringBuilder();
        for (View row : mViews) {
            String text = ((InputHolder) row.getTag()).editText.getText().toString().trim();
            if (text.length() > 0) {
                builder.append(builder.length() > 0 ? SPLIT : "").append(text);
            }
        }
        if (mBean != null) {
            mBean.content = builder.toString();
        }
        return mBean;
    }

    static class InputHolder {
        EditText editText;
    }
}
