/*
 * A TextView that works as a single-choice spinner. The entries are either built from plain
 * strings, with ids equal to list positions, or handed in ready-made. setSelection marks the
 * matching entry, shows its label and tells the confirm listener. showEntries opens a
 * SingleChoiceDialog with a SpinnerSingleChoiceListener holding this view.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerWithSingleChoiceListViewDialog extends TextView {

	List<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> entries;
	private CustomDialog.SingleChoiceDialog.SingleChoiceListener confirmListener;
	private String title;
	/**
	 * -1 means nothing is selected; it is also the value setSelection uses to clear the text.
	 */
	private int selection = -1;

	public SpinnerWithSingleChoiceListViewDialog(Context context, AttributeSet attrs) {
		super(context, attrs);

		Drawable dotdown = getResources().getDrawable(R.drawable.icon_down_arrow);// 获取资源文件
		dotdown.setBounds(0, 0, dotdown.getMinimumWidth(), dotdown.getMinimumHeight());// 设置图片的大小
		setCompoundDrawables(null, null, dotdown, null);// 放在右边
		setOnClickListener(new SpinnerSingleChoiceClickListener(this));
	}

	public SpinnerWithSingleChoiceListViewDialog(Context context) {
		this(context, null);
	}

	public void title(int titleId) {
		this.title = getResources().getString(titleId);
	}

	public void title(String title) {
		this.title = title;
	}

	/**
	 * Replaces the whole list. For ["a","b","c"] with selection 1 it builds (0,a,false),
	 * (1,b,true), (2,c,false); a selection of -1 or beyond the end checks nothing.
	 */
	public void setEntries(List<String> entries, int selection) {
		this.entries = new ArrayList<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>>(entries.size());
		for (int i = 0; i < entries.size(); i++) {
			CustomDialog.IdTextPair<Integer, String> k = new CustomDialog.IdTextPair<Integer, String>(i, entries.get(i));
			CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean> pair = new CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>(k, selection == i);
			this.entries.add(pair);
		}
	}
	
	/**
	 * Ids continue from the current size, so they stay equal to list positions. entries must already be set.
	 */
	public void addEntries(List<String> entries, int selection) {
		int base = this.entries.size();
		for (int i = 0; i < entries.size(); i++) {
			CustomDialog.IdTextPair<Integer, String> k = new CustomDialog.IdTextPair<Integer, String>(base + i, entries.get(i));
			// selection is matched against the position within the added strings, not against the
			// new id: with base 3, selection 0 checks the entry whose id is 3. Flags already in
			// the list are left unchanged.
			CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean> pair = new CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>(k, selection == i);
			this.entries.add(pair);
		}
	}

	/**
	 * Stores the list by reference; setSelection looks an entry up by position but flags it by id,
	 * so the ids here should equal positions.
	 */
	public void setEntries(List<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> entries) {
		this.entries = entries;
	}

	public void setConfirmListener(CustomDialog.SingleChoiceDialog.SingleChoiceListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setSelection(int selection) {
		// Clearing only empties the text; the checked flags stay as they were and the listener is
		// not called.
		if (selection == -1) {// 清空数据
			setText("");
		} else if (entries != null && !entries.isEmpty()) {
			for (CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean> bp : entries) {
				bp.value = bp.key.key == selection;
			}
			// selection must be a valid position, or get throws; the label comes from the entry at
			// that position.
			setText(entries.get(selection).key.value);
			if (confirmListener != null) {
				confirmListener.onItemSelected(selection);
			}
		}
		// Stored even when the list is null or empty, so getSelection can report a value that
		// nothing on screen shows.
		this.selection = selection;
	}

	public int getSelection() {
		return selection;
	}

	final void showEntries() {
		CustomDialog.SingleChoiceDialog dialog = new CustomDialog.SingleChoiceDialog(getContext(),
				entries, new SpinnerSingleChoiceListener(this));
		dialog.setTitle(title);
		dialog.show();
	}
}
