/*
 * A TextView that works as a multi-choice spinner: it shows a down arrow on the right and
 * registers a SpinnerMultiChoiceClickListener holding this view. showEntries opens a
 * CheckableListDialog over the shared entries list, and updateText writes the labels of the
 * checked entries back into the text. Each entry pairs an id-and-label pair with a checked flag.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

import java.util.List;

public class SpinnerWithMultiChoiceListViewDialog extends TextView {
	private String title;
	List<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> entries;
	String errorMsg;

	public SpinnerWithMultiChoiceListViewDialog(Context context) {
		this(context, null);
	}

	public SpinnerWithMultiChoiceListViewDialog(Context context, AttributeSet attrs) {
		super(context, attrs);

		Drawable dotdown = getResources().getDrawable(R.drawable.icon_down_arrow);// 获取资源文件
		dotdown.setBounds(0, 0, dotdown.getMinimumWidth(), dotdown.getMinimumHeight());// 设置图片的大小
		setCompoundDrawables(null, null, dotdown, null);// 放在右边
		
		setOnClickListener(new SpinnerMultiChoiceClickListener(this));
	}

	public void title(int titleId) {
		this.title = getResources().getString(titleId);
	}

	public void title(String title) {
		this.title = title;
	}

	/**
	 * Keeps the caller's list itself, so clear() empties the caller's list as well.
	 */
	public void entries(List<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> entries) {
		this.entries = entries;
	}
	
	public void setErrorMsg(String msg){
		this.errorMsg = msg;
	}
	
	public void clear(){
		if(entries!=null){
			entries.clear();
		}
	}
	
	final void showEntries() {
		CustomDialog.CheckableListDialog dialog = new CustomDialog.CheckableListDialog(getContext(), entries,
        		new SpinnerMultiChoiceListener(this));
		dialog.setTitle(title);
		dialog.show();
	}
	
    public void updateText() {
    	StringBuilder sb = new StringBuilder();
		boolean hasChecked = false;
		// A null or empty list leaves hasChecked false, and the text becomes empty.
		if (entries != null && !entries.isEmpty()) {
			for (CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean> bp : entries) {
				hasChecked = hasChecked || bp.value;
				if(bp.value){
					// Every checked label is followed by the single-character separator; with A
					// and C checked and B unchecked, the builder holds "A、C、".
					sb.append(bp.key.value).append("、");
				}
			}
		}
		if (hasChecked) {
			// Dropping the last character removes the trailing separator, so "A、C、" becomes "A、C";
			// the hasChecked guard keeps this from running on an empty builder.
			setText(sb.substring(0, sb.length() - 1));
		} else {
			setText("");
		}
    }

}
