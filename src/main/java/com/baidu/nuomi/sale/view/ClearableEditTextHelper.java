/*
 * Pairs an EditText with a clear button: clicking the button empties the text, and a TextWatcher
 * hides the button whenever the text is empty and shows it otherwise. Both constructors find or
 * accept the two views, reject a missing one with IllegalArgumentException, and only then bind the
 * listeners. The clearEnabled flag is read by ClearClickListener and decides whether a click
 * clears anything.
 */
package com.baidu.nuomi.sale.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.baidu.nuomi.sale.R;

public class ClearableEditTextHelper {
    final EditText editText;
    private final View clearButton;
    private ClearTextWatcher watcher;
    boolean clearEnabled = true;

    public ClearableEditTextHelper(View container) {
        this.editText = (EditText) container.findViewById(R.id.edit_text_input);
        this.clearButton = container.findViewById(R.id.edit_text_clear);
        if (this.editText == null) {
            throw new IllegalArgumentException("Cannot find EditText: R.id.edit_text_input");
        }
        if (this.clearButton == null) {
            throw new IllegalArgumentException("Cannot find View: R.id.edit_text_clear");
        }
        bindListeners();
    }

    public ClearableEditTextHelper(EditText editText, View button) {
        this.editText = editText;
        this.clearButton = button;
        if (this.editText == null) {
            throw new IllegalArgumentException("EditText not allow null");
        }
        if (this.clearButton == null) {
            throw new IllegalArgumentException("Button not allow null");
        }
        bindListeners();
    }

    /**
     * Leading and trailing whitespace are removed, so input of only spaces yields an empty string.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    private void bindListeners() {
        clearButton.setOnClickListener(new ClearClickListener(this));
        watcher = new ClearTextWatcher();
        editText.addTextChangedListener(watcher);
    }

    private class ClearTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        /**
         * Visibility changes only on an edit, so the button keeps its layout visibility until the
         * first change; clearing through the button also passes here and hides it.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
