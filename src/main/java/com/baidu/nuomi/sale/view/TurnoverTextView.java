/*
 * Compound LinearLayout that inflates a month label and two row containers, then fills them with
 * equal-width TextViews. setTurnoverHistoryData lays out a list of values in rows of four and pads
 * a partly filled row with blank cells. setTurnoverHistoryDataByCompany shows four fixed per-brand
 * figures in the first row. setBrands turns the view into a header of four brand names with no
 * month. Each fill method clears both rows and hides the second before adding cells, so calling it
 * again replaces content rather than appending to it.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.detail.TurnoverHistoryResponse;

/**
 * 营业额 4列2行的ui
 */
public class TurnoverTextView extends LinearLayout {

	/**
	 * Cells per row: indices 0 to 3 go to the first row, and every later index goes to the second.
	 */
	private final int SITE_COLUMN_NUM = 4;

	private TextView mMonth;
	private LinearLayout mTurnoverLayout1;
	private LinearLayout mTurnoverLayout2;

	public TurnoverTextView(Context context) {
		super(context);
		init();
	}

	public TurnoverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The layout must supply month, layout_contents1 and layout_contents2; both constructors
		// run init before any setter can be called.
		inflate(getContext(), R.layout.multiple_text, this);

		mMonth = (TextView) findViewById(R.id.month);
		mTurnoverLayout1 = (LinearLayout) findViewById(R.id.layout_contents1);
		mTurnoverLayout2 = (LinearLayout) findViewById(R.id.layout_contents2);
	}

	/**
	 * 设置营业额数据
	 * 
	 */
	public void setTurnoverHistoryData(TurnoverHistoryResponse.MonthTurnover turnover) {

		// Null data returns before anything is cleared, so the previous content stays on screen.
		if (turnover == null || turnover.contents == null) {
			return;
		}

		mTurnoverLayout1.removeAllViews();
		mTurnoverLayout2.removeAllViews();
		mTurnoverLayout2.setVisibility(View.GONE);

		// 设置月份
		if (!TextUtils.isEmpty(turnover.month)) {
			mMonth.setText(turnover.month + "月");
		} else {
			mMonth.setText("月");
		}

		int size = turnover.contents.length;
		// One LayoutParams instance, with width 0 and weight 1, is shared by all cells so they
		// split the row equally.
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.weight = 1;

		for (int i = 0; i < size; i++) {

			TextView textView = new TextView(getContext());
			textView.setIncludeFontPadding(false);

			// 判断是否为--
			if (turnover.contents[i] != null
					&& !TextUtils.isEmpty(turnover.contents[i].content)
					&& Double.compare(-1, Double
							.parseDouble(turnover.contents[i].content)) != 0) {
				// A value is formatted only when the entry is non-null, non-empty and not exactly
				// -1; for example "-1" or "-1.0" show turnover_data_empty instead. Non-numeric
				// text makes parseDouble throw NumberFormatException, which this method does not
				// catch.
				textView.setText(CommonUtils
						.formatCount(turnover.contents[i].content));
			} else {
				textView.setText(getResources().getString(
						R.string.turnover_data_empty));
			}

			textView.setLayoutParams(textLayoutParams);
			textView.setTextColor(getResources().getColorStateList(
					R.color.general_gray_deep));

			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelOffset(R.dimen.text_big));

			// With 6 values, cells 0 to 3 fill row one, and 4 and 5 go to row two, which is then
			// shown. With 10 values, row two gets all six cells from index 4 on, because nothing
			// limits it to four.
			if (i < SITE_COLUMN_NUM) {
				mTurnoverLayout1.addView(textView);
			} else {
				mTurnoverLayout2.setVisibility(View.VISIBLE);
				mTurnoverLayout2.addView(textView);
			}
		}

		int viewCount1 = mTurnoverLayout1.getChildCount();
		// Pads a partly filled row with blank cells so its cells keep the width they would have in
		// a full row; for example, 6 values give row two 2 cells plus 2 blanks. An empty row is
		// left empty.
		if (viewCount1 > 0 && viewCount1 < SITE_COLUMN_NUM) {
			int forLength = SITE_COLUMN_NUM;
			for (int i = viewCount1; i < forLength; i++) {
				TextView emptyTextView = new TextView(getContext());
				emptyTextView.setIncludeFontPadding(false);
				emptyTextView.setLayoutParams(textLayoutParams);
				mTurnoverLayout1.addView(emptyTextView);
			}
		}

		int viewCount2 = mTurnoverLayout2.getChildCount();
		if (viewCount2 > 0 && viewCount2 < SITE_COLUMN_NUM) {
			int forLength = SITE_COLUMN_NUM;
			for (int i = viewCount2; i < forLength; i++) {
				TextView emptyTextView = new TextView(getContext());
				emptyTextView.setIncludeFontPadding(false);
				emptyTextView.setLayoutParams(textLayoutParams);
				mTurnoverLayout2.addView(emptyTextView);
			}
		}

	}
	
	/**
	 * 设置公司营业额数据
	 * 
	 */
	public void setTurnoverHistoryDataByCompany(TurnoverHistoryResponse.MonthTurnover turnover) {

		// Reads monthFlows instead of contents; a null monthFlows returns early and leaves the
		// view unchanged.
		if (turnover == null || turnover.monthFlows == null) {
			return;
		}

		mTurnoverLayout1.removeAllViews();
		mTurnoverLayout2.removeAllViews();
		mTurnoverLayout2.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(turnover.month)) {
			mMonth.setText(turnover.month + "月");
		} else {
			mMonth.setText("月");
		}
		// Unlike setTurnoverHistoryData, this centers the month text, and that gravity remains if
		// the other setter is called later.
		mMonth.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.weight = 1;

		int forLength = 4;
		for (int i = 0; i < forLength; i++) {

			TextView textView = new TextView(getContext());
			textView.setIncludeFontPadding(false);
			textView.setGravity(Gravity.CENTER);

			// Cells 0 to 3 show the nuomi, meituan, dianping and total flows in that order. Each
			// is colored by its brand when present, or shows the empty text in gray when missing.
			switch (i) {

			case 0:
				if (turnover.monthFlows != null
						&& !TextUtils
								.isEmpty(turnover.monthFlows.nuomiFlows)) {
					textView.setText(turnover.monthFlows.nuomiFlows);
					textView.setTextColor(getResources().getColorStateList(
							R.color.nuomi_text_color));
				} else {
					textView.setText(getResources().getString(
							R.string.turnover_data_empty));
					textView.setTextColor(getResources().getColorStateList(
							R.color.general_gray_deep));
				}
				break;
			case 1:
				if (turnover.monthFlows != null
						&& !TextUtils.isEmpty(turnover.monthFlows.meituanFlows)) {
					textView.setText(turnover.monthFlows.meituanFlows);
					textView.setTextColor(getResources().getColorStateList(
							R.color.meituan_text_color));
				} else {
					textView.setText(getResources().getString(
							R.string.turnover_data_empty));
					textView.setTextColor(getResources().getColorStateList(
							R.color.general_gray_deep));
				}
				break;
			case 2:
				if (turnover.monthFlows != null
						&& !TextUtils
								.isEmpty(turnover.monthFlows.dianpingFlows)) {
					textView.setText(turnover.monthFlows.dianpingFlows);
					textView.setTextColor(getResources().getColorStateList(
							R.color.dianping_text_color));
				} else {
					textView.setText(getResources().getString(
							R.string.turnover_data_empty));
					textView.setTextColor(getResources().getColorStateList(
							R.color.general_gray_deep));
				}
				break;
			case 3:
				if (turnover.monthFlows != null
						&& !TextUtils.isEmpty(turnover.monthFlows.totalFlows)) {
					// When present, the total keeps the TextView's default color, since this
					// branch sets no color.
					textView.setText(turnover.monthFlows.totalFlows);
				} else {
					textView.setText(getResources().getString(
							R.string.turnover_data_empty));
					textView.setTextColor(getResources().getColorStateList(
							R.color.general_gray_deep));
				}
				break;
			default:
				break;
			}

			textView.setLayoutParams(textLayoutParams);

			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelOffset(R.dimen.text_big));
			// All four cells go into the first row, and the second row stays hidden.
			mTurnoverLayout1.addView(textView);
		}
	}

	/**
	 * 品牌模式
	 * 
	 */
	public void setBrands() {
		// The same MATCH_PARENT params object, centered vertically, is set on the parent, right
		// and first-row layouts so the header fills the view's height.
		LinearLayout.LayoutParams up_layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		up_layoutParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout mUpSite = (LinearLayout) findViewById(R.id.multiple_text_parent_layout);
		mUpSite.setBackgroundColor(getResources().getColor(R.color.general_bg));
		mUpSite.setLayoutParams(up_layoutParams);

		LinearLayout mRight = (LinearLayout) findViewById(R.id.multiple_text_right_layout);
		// The horizontal padding of 7dp on the left and 6dp on the right is converted to pixels
		// for the current density.
		mRight.setPadding(
				CommonUtils
						.dpToPx(getContext(), 7.0F),
				0,
				CommonUtils
						.dpToPx(getContext(), 6.0F),
				0);
		mRight.setLayoutParams(up_layoutParams);

		mTurnoverLayout1.setLayoutParams(up_layoutParams);

		mTurnoverLayout1.removeAllViews();
		mTurnoverLayout2.removeAllViews();
		mTurnoverLayout2.setVisibility(View.GONE);
		// 不显示月份
		hideMonthView();

		// Cells here use MATCH_PARENT height, unlike the WRAP_CONTENT cells of the data setters,
		// so the centered labels fill the header.
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		textLayoutParams.weight = 1;

		for (int i = 0; i < SITE_COLUMN_NUM; i++) {

			TextView textView = new TextView(getContext());
			textView.setIncludeFontPadding(false);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(getResources().getColor(
					R.color.general_bg));

			switch (i) {

			case 0:
				textView.setText(getResources().getString(
						R.string.turnover_brand_nuomi));
				textView.setTextColor(getResources().getColorStateList(
						R.color.nuomi_text_color));
				break;
			case 1:
				textView.setText(getResources().getString(
						R.string.turnover_brand_meituan));
				textView.setTextColor(getResources().getColorStateList(
						R.color.meituan_text_color));
				break;
			case 2:
				textView.setText(getResources().getString(
						R.string.turnover_brand_dianping));
				textView.setTextColor(getResources().getColorStateList(
						R.color.dianping_text_color));
				break;
			case 3:
				// The total label gets no brand color, matching the total figure.
				textView.setText(getResources().getString(
						R.string.turnover_brand_total));
				break;
			default:
				break;
			}

			textView.setLayoutParams(textLayoutParams);

			// Labels use the text_meduim dimension, while the figures in the data setters use
			// text_big.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelOffset(R.dimen.text_meduim));
			mTurnoverLayout1.addView(textView);
		}
	}
	
	/**
	 * The month stays hidden afterwards, because neither data setter makes it visible again.
	 */
	private void hideMonthView() {
		mMonth.setVisibility(View.GONE);
	}
}
