/*
 * Shows a dialog with two checkboxes and a text field for a discount rate, and reports the user's
 * choices back to the hosting activity. On creation it pre-fills these views from the activity's
 * own intent extras, so reopening it restores the previous state. Every exit path (dismiss, back
 * key, back()) goes through back(), which calls setIntent() to store the choices as the activity's
 * RESULT_OK result before the superclass closes the dialog.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUDialogFragment;

public class CommercialListDialogFragment extends BUDialogFragment {

    /**
     * Extra key for the comma-separated selection codes; it is read when the dialog opens and
     * written when it closes.
     */
    public static final String BUNDLE_CHECKED_STRING = "bundle_checked_string";
    /**
     * Extra key for the discount text; setIntent() writes "0" when the field is empty.
     */
    public static final String BUNDLE_DISCOUNTRATE = "bundle_discountrate";

    private TextView mTitleTV;
    private TextView mRightTV;
    private CheckBox cb1;
    private CheckBox cb2;
    private EditText et;

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.commercial_list_dialog_fragment, container, false);
        initView(v);
        return v;
    }

    /**
     * Looks up and wires the views, then restores state from the hosting activity's intent; a null
     * view leaves every field null.
     */
    private void initView(final View v) {
        if (null == v) {
            return;
        }

        mTitleTV = (TextView) v.findViewById(R.id.main_top_title);
        mTitleTV.setText(getString(R.string.commercial_product_coverage_info_short));

        mRightTV = (TextView) v.findViewById(R.id.main_top_right_text);
        mRightTV.setVisibility(View.VISIBLE);
        mRightTV.setText(getString(R.string.text_confirm));
        mRightTV.setOnClickListener(new DialogDismissClickListener(CommercialListDialogFragment.this));

        v.findViewById(R.id.main_top_left_img).setOnClickListener(new DialogCloseClickListener(this));

        cb1 = (CheckBox) v.findViewById(R.id.commercial_item_checkbox1);
        cb2 = (CheckBox) v.findViewById(R.id.commercial_item_checkbox2);

        et = (EditText) v.findViewById(R.id.commercial_item_edittext);
        et.addTextChangedListener(new DecimalInputWatcher(CommercialListDialogFragment.this));

        if (null != getActivity() && null != getActivity().getIntent()) {
            Intent intent = getActivity().getIntent();
            String checkedString = intent.getStringExtra(BUNDLE_CHECKED_STRING);
            String disNum = intent.getStringExtra(BUNDLE_DISCOUNTRATE);

            // contains() is a substring test on the code list, e.g. "1,3" checks only the first
            // box; code "3" sets no checkbox, since the discount comes from its own extra.
            if (!TextUtils.isEmpty(checkedString)) {
                if (checkedString.contains("1")) {
                    cb1.setChecked(true);
                }

                if (checkedString.contains("2")) {
                    cb2.setChecked(true);
                }
            }

            // "0" is the placeholder setIntent() writes for an empty field, so it is skipped to
            // leave the field blank instead of showing 0.
            if (!TextUtils.isEmpty(disNum) && !disNum.equals("0")) {
                et.setText(disNum);
            }

        }

    }

    /**
     * The result is stored before super.back() so it is already on the activity when the dialog
     * closes.
     */
    @Override
    public void back() {
        setIntent();
        super.back();
    }

    /**
     * Routes dismissal through back() so closing by any path still reports the current choices.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        back();
    }

    /**
     * Returning true consumes the key, so back() is the only handling it gets.
     */
    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        back();
        return true;
    }

    /**
     * Builds a fresh result intent from the current views; any exception is printed and swallowed,
     * leaving the activity's result unchanged.
     */
    private void setIntent() {
        try {
            if (getActivity() != null) {
                Intent intent = new Intent();
                // If the views were never created, the result still goes out as RESULT_OK but with
                // no extras.
                if (null != et) {
                    String disCount = et.getText().toString().trim();

                    if (!TextUtils.isEmpty(disCount)) {
                        intent.putExtra(BUNDLE_DISCOUNTRATE, disCount);
                    }
                    else {
                        intent.putExtra(BUNDLE_DISCOUNTRATE, "0");
                    }

                    // Comma-separated list: "1" and "2" for the checkboxes, "3" when a discount is entered
                    StringBuffer sb = new StringBuffer();

                    // Example trace: box 1 unchecked, box 2 checked, discount "8.5" gives "2,3";
                    // both unchecked with an empty field gives "".
                    if (cb1.isChecked()) {
                        sb.append("1");
                        if (cb2.isChecked()) {
                            sb.append(",2");
                            if (!TextUtils.isEmpty(disCount)) {
                                sb.append(",3");
                            }
                        }
                        else if (!TextUtils.isEmpty(disCount)) {
                            sb.append(",3");
                        }
                    }
                    else if (cb2.isChecked()) {
                        sb.append("2");
                        if (!TextUtils.isEmpty(disCount)) {
                            sb.append(",3");
                        }
                    }
                    else if (!TextUtils.isEmpty(disCount)) {
                        sb.append("3");
                    }
                    intent.putExtra(BUNDLE_CHECKED_STRING, sb.toString());
                }
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
