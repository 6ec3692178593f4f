/*
 * Pull-to-refresh list with two tabs over the same list endpoint; each tab change switches the
 * request's type and filter through the tab listener and then refreshes. The starting tab comes
 * from a push extra and defaults to the first tab. Each successful load is stored in the field for
 * the current tab. Tapping an item opens the message detail with request code 2009, and an OK
 * result with the item id marks the matching messages read.
 */
package com.baidu.nuomi.sale.notification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.notification.model.Message;
import com.baidu.nuomi.sale.notification.adapter.ProcessCenterAdapter;
import com.baidu.nuomi.sale.view.TextViewViewPagerIndicator;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ProcessCenterFragment extends PullToRefreshFragment<Message> {

    /**
     * Last list loaded while the first tab was current.
     */
    private List projectUpdateList;

    /**
     * Last list loaded while the second tab was current.
     */
    private List projectTuanOrderAlertList;

    /**
     * Type of the current tab, set by the tab listener and passed on to the detail screen by the
     * item click listener.
     */
    String dataType;

    /**
     * Index of the selected tab, set by the tab listener before each refresh; onSuccessCallback
     * uses it to choose which list field to fill.
     */
    int currentTabIndex;

    /**
     * Position of the last tapped item, written by the item click listener.
     */
    int clickedPosition;

    public static final int FIRST_PAGE = 0; // 第一个页卡索引 
    public static final int SECOND_PAGE = 1; // 第二个页卡索引 
    /**
     * Starting tab from the push intent; -1 when the extra is absent.
     */
    private int mInitPage = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // add param
        addParam("limit", 20);

        // 推送指定的初始页
        mInitPage = getActivity().getIntent().getIntExtra("push_process_center_init_page", -1);
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/project/list";
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.process_center_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 添加标题
        TextView mTopTitle = (TextView) view.findViewById(R.id.main_top_title);
        mTopTitle.setText(R.string.process_center_label);

        // *****tab切换时
        // 数据类型改变
        // 开始请求
        TextViewViewPagerIndicator textViewViewPagerIndicator = (TextViewViewPagerIndicator) view
                .findViewById(R.id.viewpager_indicator);
        // Index 0 loads projectUpdate with filter 1 and index 1 loads projectTuanOrderAlert with
        // filter -1, as set in the tab listener.
        textViewViewPagerIndicator.setArray(new String[] { "闪电上单提醒", "团单跟踪提醒" }, new ProcessCenterTabListener(this));
        // 根据初始化页面索引展示不同页面
        if (mInitPage == -1) {
            // 默认跳转
            // 展示 上单提醒
            textViewViewPagerIndicator.setCurrentIndex(0);
        } else if (mInitPage == FIRST_PAGE || mInitPage == SECOND_PAGE) {
            // 展示 FIRST_PAGE 页 或 SECOND_PAGE 页
            textViewViewPagerIndicator.setCurrentIndex(mInitPage);
        }

        setListViewOnItemClickListener(new ProcessCenterItemClickListener(this));
    }

    @Override
    public String emptyViewText() {
        return "无上单提醒，下拉刷新试试！";
    }

    @Override
    public BaseListViewAdapter<Message> listViewAdapter() {
        return new ProcessCenterAdapter(getActivity());
    }

    @Override
    public Drawable divider() {
        return getResources().getDrawable(R.drawable.divider);
    }

    @Override
    public String dataKey() {
        return "items";
    }

    @Override
    public TypeToken<List<Message>> typeToken() {
        return new ProcessCenterTypeToken(this);
    }

    @Override
    public void onSuccessCallback() {
        // Tab indices other than 0 and 1 store nothing.
        if (currentTabIndex == 0) {
            projectUpdateList = getList();
        } else if (currentTabIndex == 1) {
            projectTuanOrderAlertList = getList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2009 matches the request code the item click listener uses to start the detail screen;
        // results for any other request code are ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 2009) {
            // 更新已阅读状态
            long itemId = data.getLongExtra(MessageDetailFragment.ACTION_EXTRA_ITEMID, 0);
            List<Message> messages = getList();
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                if (itemId == message.getItemId()) {
                    message.setRead(true);
                }
            }

            // notify data change
            getAdapter().notifyDataSetChanged();
        }
    }
}
