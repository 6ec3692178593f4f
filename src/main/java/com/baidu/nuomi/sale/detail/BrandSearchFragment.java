/*
 * A searchable brand list built on the pull-to-refresh list base. The intent's keyword becomes the
 * keyword parameter of the first request and prefills the search box, and that first load runs
 * once the activity is created. Each editor action replaces the parameter with the typed text and
 * reloads. Rows show name and belonging, and the response's brands array is parsed through
 * typeToken into CategoryInfo items. Tapping a row sets RESULT_OK and closes the activity.
 */
package com.baidu.nuomi.sale.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Finds brands by keyword (brand/search); the tapped brand goes back to the store form that opened
 * this page, as its brand_id, brand_name, brand_belonging and brandsearchbean extras.
 */
public class BrandSearchFragment extends PullToRefreshFragment<CategoryInfo>
        implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    /**
     * Set in onViewCreated and read on each editor action.
     */
    private EditText mEditText;

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/brand/search";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keywords = getActivity().getIntent().getStringExtra("brand_search_keywords");
        // A null keyword is stored as an empty string.
        addParam("keyword", keywords == null ? "" : keywords);
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brand_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.main_top_title)).setText("品牌搜索");
        mEditText = (EditText) view.findViewById(R.id.edit_search_input);
        // A missing extra leaves the box empty.
        mEditText.setText(getActivity().getIntent().getStringExtra("brand_search_keywords"));
        mEditText.setOnEditorActionListener(this);
        setListViewOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onCreate has set the keyword, so the initial search uses
        // the intent's keyword.
        onPullDownToRefresh();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action triggers this, not only search. The trimmed text replaces the earlier
        // keyword; for example, "  abc " is sent as "abc".
        addParam("keyword", mEditText.getText().toString().trim());
        onPullDownToRefresh(null);
        // Returning true consumes the action.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryInfo brand = (CategoryInfo) parent.getItemAtPosition(position);
        // A null item leaves the result unset and the page open.
        if (brand == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("brand_id", brand.id);
        data.putExtra("brand_name", brand.name);
        data.putExtra("brand_belonging", brand.belonging);
        // The whole brand object travels too. That requires CategoryInfo to be Serializable or
        // Parcelable.
        data.putExtra("brandsearchbean", brand);
        getActivity().setResult(Activity.RESULT_OK, data);
        finishAttachedActivity();
    }

    @Override
    public String emptyViewText() {
        return "没有找到品牌";
    }

    @Override
    public BaseListViewAdapter<CategoryInfo> listViewAdapter() {
        return new BaseListViewAdapter<CategoryInfo>(getActivity(), android.R.layout.simple_list_item_2) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused; only new rows are inflated.
                View row = convertView != null ? convertView : inflateItemView();
                CategoryInfo brand = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(brand.name);
                ((TextView) row.findViewById(android.R.id.text2)).setText(brand.belonging);
                return row;
            }
        };
    }

    @Override
    public String dataKey() {
        // The key under which the brand list is read from the response.
        return "brands";
    }

    @Override
    public TypeToken<List<CategoryInfo>> typeToken() {
        // The anonymous subclass captures the full generic type, so Gson can build a List of
        // CategoryInfo.
        return new TypeToken<List<CategoryInfo>>() {
        };
    }
}
