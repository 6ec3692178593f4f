/*
 * Shows a merchant list loaded by pull-to-refresh, with search filtering and a letter side bar for
 * jumping. After each load, onSuccessCallback copies the list into source and calls filterData
 * with the current search text. filterData keeps the items matching by name or pinyin and hands
 * them to a PinyinSortTask. That task sorts a copy by section letter off the UI thread and shows
 * it through loadStaticData. onCreate must build the comparator and onViewCreated must find the
 * search box before the first load, which onActivityCreated starts. Typing, editor actions,
 * scrolling and side-bar touches reach this fragment through small listener classes holding a
 * reference to it.
 */
package com.baidu.nuomi.sale.biz.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.view.EditTextClear;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseSortListFragment<T extends SortableItem> extends PullToRefreshFragment<T> {

    /**
     * Orders by section letter only, so items with the same letter compare equal and keep their
     * loaded order under the stable Collections.sort.
     */
    protected PinyinComparator pinyinComparator;
    private EditTextClear mClearEditText;
    /**
     * Snapshot of the last loaded list; filters always run against it, so shortening the search
     * text brings back items an earlier filter hid.
     */
    private List<T> source = new ArrayList<T>();
    private Logger logger = Logger.getLogger(BaseSortListFragment.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinyinComparator = new PinyinComparator();
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pan mode moves the window so the search box stays visible, instead of resizing the
        // layout when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflater.inflate(R.layout.private_merchant, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 设置侧边栏监听字母点击事件
        SideBar sideBar = (SideBar) getView().findViewById(R.id.sidrbar);
        sideBar.setTextView((TextView) getView().findViewById(R.id.dialog));
        // Side-bar letters are resolved against the adapter's SectionIndexer in SideBarListener.
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));

        getPullToRefreshView().setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        getPullToRefreshView().setOnRefreshListener(new RefreshListener(this));

        mClearEditText = (EditTextClear) getView().findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new SearchTextWatcher(this));
        mClearEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        getPullToRefreshView().setOnScrollListener(new ListScrollListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load without waiting for a pull gesture.
        onPullDownToRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard so it does not stay open after the fragment leaves the screen.
        hideSoftInput();
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/mine/myprivateseaNew";
    }

    @Override
    public String dataKey() {
        return "merchants";
    }

    @Override
    public String emptyViewText() {
        return getResources().getString(R.string.merchant_data_error_try_again);
    }

    /**
     * An empty filter keeps every item; otherwise an item matches if its name contains the text or
     * its pinyin starts with it, both case-insensitive. Example: "zh" matches the name "Zhang" and
     * also any name whose pinyin begins "zhang".
     */
    final void filterData(String filterStr) {
        // filter by searched name
        List<T> filterList = new ArrayList<T>();

        if (TextUtils.isEmpty(filterStr)) {
            filterList.addAll(source);
        } else {
            filterList.clear();

            for (T item : source) {
                String name = item.getName();
                String pinyin = item.getPinyin();
                if (name.toLowerCase().contains(filterStr.toLowerCase()) || pinyin.toLowerCase()
                        .startsWith(filterStr.toLowerCase())) {
                    filterList.add(item);
                }
            }
        }

        // 根据a-z进行排序源数据
        if (!filterList.isEmpty() || !source.isEmpty()) {
            new PinyinSortTask(filterList).execute();
        }
    }

    @Override
    public void onSuccessCallback() {
        // make a copy of data.
        source = new ArrayList<T>(getList());

        if (!source.isEmpty()) {
            // Reapplying the current trimmed search text keeps the user's filter in place after a
            // refresh.
            filterData(mClearEditText.getText().toString().trim());
        }
    }

    /**
     * Sorts a private copy of the filtered list in the background, then shows it on the UI thread;
     * execute() passes no params and the copy from the constructor is what gets sorted.
     */
    private class PinyinSortTask extends AsyncTask<List<T>, Void, List<T>> {

        private List<T> items;

        private PinyinSortTask(List<T> items) {
            // Copied so sorting never reorders the list the caller passed in.
            this.items = new ArrayList<T>(items);
        }

        @Override
        protected List<T> doInBackground(List<T>... params) {
            return sortList(params);
        }

        /**
         * An exception from the comparator is logged, and items is still returned and shown.
         */
        protected List<T> sortList(List<T>... params) {
            try {
                // ascendant sort the copied source data
                Collections.sort(items, pinyinComparator);
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("Private sea,PINYIN sorted ERROR...");
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<T> ts) {
            publishResult(ts);
        }

        protected void publishResult(List<T> ts) {
            super.onPostExecute(ts);
            // Runs on the UI thread via onPostExecute, so the list can be updated here.
            loadStaticData(ts);
        }
    }

}
