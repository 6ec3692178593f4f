/*
 * Shows a pull-to-refresh list of a firm's change records. The firm id comes from the host
 * activity's intent and is added as the firmId request parameter in onCreate. The base fragment
 * then requests the change-history endpoint, reads the list under the changeRecords key using the
 * TypeToken, and binds each item through RecordAdapter. A refresh is started from
 * onActivityCreated, so the list loads without the user pulling.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class FirmModifyRecordFragment extends PullToRefreshFragment<FirmModifyRecordFragment.ModifyRecordItem> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing firm_id extra yields 0, which is still sent as the parameter.
		long firmId = getActivity().getIntent().getLongExtra("firm_id", 0);
		addParam("firmId", firmId);
	}

	@Override
	public String requestUrl() {
	    return "/tapi/tuan/out/sale/firmChangeHistory";
	}

	@Override
	public String emptyViewText() {
	    return "无门店变动记录，下拉刷新试试！";
	}

	@Override
	public BaseListViewAdapter<ModifyRecordItem> listViewAdapter() {
		return new RecordAdapter(getActivity());
	}

	@Override
	public String dataKey() {
	    return "changeRecords";
	}

	@Override
	public TypeToken<List<ModifyRecordItem>> typeToken() {
		return new TypeToken<List<ModifyRecordItem>>() {};
	}
	
	@Override
	public Drawable divider() {
		return getResources().getDrawable(R.drawable.divider);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    TextView titleTV = (TextView) view.findViewById(R.id.main_top_title);
	    titleTV.setText("门店变动记录");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // Runs after onCreate has added firmId, so the first request carries it.
	    onPullDownToRefresh();
	}
	
	/**
	 * One change record: text is shown as the row title and time as its content.
	 */
	static final class ModifyRecordItem implements KeepAttr, Serializable {
		String	text;
		String	time;
	}
	
	private class RecordAdapter extends BaseListViewAdapter<ModifyRecordItem> {

        public RecordAdapter(Context context) {
            super(context, R.layout.merchant_modify_record_history_item);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder;
            // Rows are recycled: a new view caches its two text views in a holder tag and a reused
            // view reads them back, so both fields are rewritten below on every bind.
            if (convertView == null) {
                convertView = inflateItemView();
                holder = new RecordViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title_tv);
                holder.content = (TextView) convertView.findViewById(R.id.content_tv);
                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }
            ModifyRecordItem item = getItem(position);
            holder.title.setText(item.text);
            holder.content.setText(item.time);
            return convertView;
        }
        
        class RecordViewHolder {
		    TextView	title;
		    TextView	content;
        }

    }
}
