/*
 * Dialog that lists saler names three per row inside a scroll area, with a count line above them.
 * showSalers inflates the layout, fills the rows or hides the scroll area when there are none, and
 * adds the view to the dialog. setSalerNum writes into the count TextView that showSalers found,
 * so it only has an effect after showSalers.
 */
package com.baidu.nuomi.sale.accompany.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.accompany.model.Saler;
import com.baidu.nuomi.sale.view.CustomDialog;

/**
 * 显示求助列表的dialog
 * 
 */
public class SalerHelpDialog extends CustomDialog {

    private TextView numText;
    /**
     * Last non-null array passed to fillSalerRows; each name's TextView also carries its Saler as
     * its tag.
     */
    private Saler[]  salers;

    public SalerHelpDialog(Context context) {
	super(context);
    }

    /**
     * Any exception while inflating or filling is printed and swallowed; in that case the content
     * view is not added.
     */
    public void showSalers(Saler[] salers) {
	try {
	    // 填充view
	    View view = View.inflate(getContext(), R.layout.accom_help_layout, null);
	    numText = (TextView) view.findViewById(R.id.accom_help_num_textview);
	    LinearLayout list = (LinearLayout) view.findViewById(R.id.saler_list_root);

	    if (salers == null || salers.length == 0) {
		((ScrollView)view.findViewById(R.id.accom_saler_scroll_layout)).setVisibility(View.GONE);
	    } else {
		fillSalerRows(salers, list);
	    }
	    addContentView(view);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Formats num into the accom_help_saler_num string resource; does nothing before showSalers
     * has found the TextView.
     */
    public void setSalerNum(int num) {
	if (numText != null && getContext() != null && getContext().getResources() != null) {
	    numText.setText(getContext().getResources().getString(R.string.accom_help_saler_num,
		    num));
	}
    }

    /**
     * 销售列表，每行三个
     * 
     * @param salers
     * @param list
     */
    private void fillSalerRows(Saler[] salers, LinearLayout list) throws Exception {
	// Rows are built as in AccomMultiRadioView. A new white, padded row starts at every third
	// saler and is added to list when its first name goes in, so seven salers give rows of three,
	// three and one.
	if (salers != null) {
	    this.salers = salers;
	    if (list != null) {
		list.removeAllViews();
	    }
	    final int paddingTopDp = (int) getContext().getResources().getDimension(
		    R.dimen.merchant_info_padding_v);
	    final int paddingBottomDp = (int) getContext().getResources().getDimension(
		    R.dimen.merchant_info_padding_v);
	    int paddingLeftDp = (int) getContext().getResources().getDimension(
		    R.dimen.big_padding_20_length);

	    LinearLayout goalResultHorizonLayout = null;
	    for (int j = 0; j < salers.length; j++) {
		Saler saler = salers[j];
		if (j % 3 == 0) {
		    goalResultHorizonLayout = new LinearLayout(getContext());
		    goalResultHorizonLayout.setOrientation(LinearLayout.HORIZONTAL);
		    goalResultHorizonLayout
			    .setPadding(paddingLeftDp, paddingTopDp, 0, paddingBottomDp);
		    goalResultHorizonLayout.setBackgroundColor(getContext().getResources().getColor(
			    R.color.white));
		}

		if (goalResultHorizonLayout != null) {
		    TextView box = new TextView(getContext());
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT,
			    LinearLayout.LayoutParams.MATCH_PARENT);
		    // Weight 1 on each name lets the names in a row share its width; long names are cut to
		    // one line with an ellipsis.
		    params.weight = 1.0F;
		    box.setLayoutParams(params);
		    box.setGravity(Gravity.LEFT);
		    box.setSingleLine();
		    box.setEllipsize(TextUtils.TruncateAt.END);
		    box.setTag(saler);
		    box.setTextColor(getContext().getResources().getColor(R.color.accom_help_text_color));
		    box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		    box.setText(saler.salerName);
		    goalResultHorizonLayout.addView(box);
		    if (j % 3 == 0) {
			list.addView(goalResultHorizonLayout);
		    }
		}
	    }
	}
    }

}
