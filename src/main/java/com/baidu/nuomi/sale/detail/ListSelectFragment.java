/*
 * Shows the options of a FormItem as a checkable list and returns the same FormItem as the
 * activity result when the user leaves. getIntent builds the launch intent carrying the item, and
 * doCreateView reads it back, titles the page with its text and binds its options through
 * OptionAdapter. Both the title-bar back button and the back key lead to back(), which sets the
 * result first.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.setting.ConfigResponse.FormItem;
import com.baidu.nuomi.sale.setting.ConfigResponse.OptionGroup;

/**
 * 
 * 列表选择控件的Fragment
 *
 */
public class ListSelectFragment extends StatFragment {

	public final static String BUNDLE_SELECT_COMMON_BEAN = "bundle_select_common_bean";
	private ListView mListView;
	private OptionAdapter mAdapter;
	private FormItem mCommonBean;
	private Intent mResultIntent = new Intent();

	/**
	 * 对外跳转的intent
	 * @param listSelectBean 列表选择数据
	 * @return 跳转intent
	 */
	public static Intent getIntent(FormItem listSelectBean) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("btm://listselect"));
		intent.putExtra(BUNDLE_SELECT_COMMON_BEAN, listSelectBean);
		return intent;
	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater
				.inflate(R.layout.fragment_list_select, null);
		contentView.findViewById(R.id.main_top_btn_right).setVisibility(View.GONE);
		TextView titleTxt = (TextView)contentView.findViewById(R.id.main_top_title);
		contentView.findViewById(R.id.main_top_left_img).setOnClickListener(new ListSelectBackListener(this));
		mListView = (ListView) contentView.findViewById(R.id.list_view);
		if(getActivity() != null){
	        Intent intent = getActivity().getIntent();
	        mCommonBean = (FormItem) intent.getSerializableExtra(BUNDLE_SELECT_COMMON_BEAN);
	        // With no FormItem extra, no adapter is set and the list stays empty.
	        if (mCommonBean != null) {
	        	titleTxt.setText(mCommonBean.text);
	        	mAdapter = new OptionAdapter((Context)getActivity(), R.layout.item_checkable,
	        	        mCommonBean);
	        	mListView.setAdapter(mAdapter);
	        }
		}
		return contentView;
	}
	
	@Override
	protected String getPageName() {
		return null;
	}

	/**
	 * Puts the current mCommonBean, with whatever checked state its options hold at that moment,
	 * into a RESULT_OK result; this is skipped when the fragment is detached.
	 */
	private void setIntent(){
		if(getActivity() != null){
			mResultIntent.putExtra(BUNDLE_SELECT_COMMON_BEAN, mCommonBean);
			getActivity().setResult(getActivity().RESULT_OK, mResultIntent);
		}
	}
	
	@Override
	public void back() {
		setIntent();
		super.back();
	}

	@Override
	public boolean onBackKeyDown(int keyCode, KeyEvent event) {
		// The key is always consumed, so the back key takes the same path as the back button and
		// the result is set before leaving.
		back();
		return true;
	}

	static class OptionAdapter extends ArrayAdapter<OptionGroup> {
		private int dividerMargin;
		CheckedTextView lastChecked = null;
		FormItem bean;
		public OptionAdapter(Context context, int resource,
				FormItem bean) {
			// A null bean gives the base adapter a null list; getCount below then reports 0
			// instead of asking the base class.
			super(context, resource, bean != null ? bean.options : null);
			this.bean = bean;
			dividerMargin = BUApplication
					.getInstance()
					.getResources()
					.getDimensionPixelOffset(
							R.dimen.choice_item_divider_margin);
		}

		@Override
		public int getCount() {
			if (bean != null && bean.options != null) {
				return super.getCount();
			}
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return getItem(position) != null ? getItem(position).id : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OptionViewHolder holder = null;
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(BUApplication.getInstance()).inflate(
						R.layout.item_checkable, parent, false);
				holder = new OptionViewHolder();
				holder.text = (CheckedTextView) view.findViewById(R.id.text);
				holder.topDivider = view.findViewById(R.id.divider_top);
				holder.bottomDivider = view.findViewById(R.id.divider_bottom);
				view.setTag(holder);
			} else {
				holder = (OptionViewHolder) view.getTag();
			}
			final OptionGroup item = getItem(position);
			holder.text.setText(item.value);
			holder.text.setChecked(item.checked);
			// A fresh listener is attached on every bind because a recycled view must point at the
			// item now in its row.
			holder.text.setOnClickListener(new ListSelectItemClickListener(this, item));
			//单选
			if (bean.dataType == 0) {
				if (item.checked && !holder.text.equals(lastChecked)) {
					if (lastChecked != null) {
						lastChecked.performClick();
					}
					lastChecked = holder.text;
				}
			}
			// Only the first row shows a top divider.
			if (position == 0) {
				holder.topDivider.setVisibility(View.VISIBLE);
			} else {
				holder.topDivider.setVisibility(View.GONE);
			}
			// The last row's bottom divider runs full width, while other rows are inset by
			// dividerMargin. Both branches set the margin because a recycled view may carry the
			// other value.
			if (position == getCount() - 1) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bottomDivider
						.getLayoutParams();
				layoutParams.leftMargin = 0;
				holder.bottomDivider.requestLayout();
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bottomDivider
						.getLayoutParams();
				layoutParams.leftMargin = dividerMargin;
				holder.bottomDivider.requestLayout();
			}
			return view;
		}

		private class OptionViewHolder {
			public CheckedTextView text;
			public View topDivider;
			public View bottomDivider;
		}
	}

}
