/*
 * Base list fragment for merchant searches: it builds request parameters for the surroundAndSearch
 * endpoint from one shared SearchParams object, fills a three-column filter menu and turns the
 * selected positions back into parameter values. A filter pick goes from the menu to
 * FilterItemClickListener, which calls updateSearchParams, pushes paramsMap into the request
 * parameters and refreshes unless onFilterSelectedCallback reports it has handled the reload. Each
 * JSON response is also read for today's deal amount, which is posted on the EventBus whenever the
 * previous response was stored before 9:30 today. The filter menu is looked up in onViewCreated,
 * so back-key and filter handling need the view to exist first.
 */
package com.baidu.nuomi.sale.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.nuomi.core.base.BaseMarker;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.view.MultiFilterMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractSearchFragment<T> extends PullToRefreshFragment<T> {
    /**
     * Single mutable source for all search parameters; subclasses and FilterItemClickListener
     * write to it and paramsMap reads it, so a change reaches the request only once paramsMap is
     * pushed again with addAllParams.
     */
    protected SearchParams mSearchParam = new SearchParams();
    protected MultiFilterMenu mMultiFilterMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the defaults (no keyword, coordinates 0, filters 0) before any view exists, so
        // the first request already carries every key.
        addAllParams(paramsMap());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The menu must be found before initViewFilter, which fills it and attaches the listener.
        mMultiFilterMenu = (MultiFilterMenu) view.findViewById(R.id.multi_filter_menu);
        initViewFilter();

    }

    public void dismissPopText() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load as soon as the activity exists.
        onPullDownToRefresh();
    }

    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only to close an open filter menu; returning false lets the host
        // handle every other case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && mMultiFilterMenu.isMenuShown()) {
            mMultiFilterMenu.hideMenu();
            return true;
        }

        return false;
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/merchant/surroundAndSearch";
    }

    @Override
    public String dataKey() {
        return "merchants";
    }

    @Override
    public Drawable divider() {
        return getResources().getDrawable(R.drawable.divider);
    }

    @Override
    public void onSuccessCallback() {

        // Logs a load statistic for the first three pages only; later pages are not recorded.
        switch (currentPageIndex) {
            case 0:
                StatUtils.onEventRes(getActivity(), R.string.event_id_zhoubian,
                        R.string.event_id_zhoubian_label_zhoubianmendian_shanglajiazai1, 1);
                break;

            case 1:
                StatUtils.onEventRes(getActivity(), R.string.event_id_zhoubian,
                        R.string.event_id_zhoubian_label_zhoubianmendian_shanglajiazai2, 1);
                break;

            case 2:
                StatUtils.onEventRes(getActivity(), R.string.event_id_zhoubian,
                        R.string.event_id_zhoubian_label_zhoubianmendian_shanglajiazai3, 1);
                break;

        }
    }

    @Override
    public void onJsonStringCallback(String jsonString) {
        // A parse failure leaves jsonObj null, and so does a missing data object, so nothing below
        // runs in either case.
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            jsonObj = jsonObj.optJSONObject("data");
        }
        // 上次记录的时间早于今天9:30时，发布今日成交金额事件
        if (jsonObj != null) {
            // Builds today's 9:30:00 in local time; the milliseconds keep their current value.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
            Date time = calendar.getTime();
            AppPreferences preferences = BUApplication.getCommonHelper();
            Date lastNewDealTime = new Date(preferences.getLastNewDealTime());
            jsonObj.optInt("total");
            int todayDealAmount = jsonObj.optInt("todayDealAmount");// 今天所获得的总金额
            // Posts only when the previous response was stored before today's 9:30, e.g. last
            // stored yesterday at 18:00 posts on today's first response, while a response at 11:00
            // after one at 10:00 does not; todayDealAmount is 0 when the key is absent.
            if (lastNewDealTime.before(time)) {
                EventBus.getInstance().post(
                        new DealAmountEvent(DealAmountEvent.DEAL_TYPE_NEW, todayDealAmount));
            }
            // Stored after every parsed response, so the next comparison is against this one.
            preferences.setLastNewDealTime(System.currentTimeMillis());
        }
    }

    // 公共参数
    public Map<String, Object> paramsMap() {
        // A TreeMap keeps the keys sorted; keyword is left out when empty, while coordinates and
        // filters are always included, even when 0.
        Map<String, Object> map = new TreeMap<String, Object>();
        if (!TextUtils.isEmpty(mSearchParam.keyword)) {
            map.put("keyword", mSearchParam.keyword);
        }
        map.put("lat", mSearchParam.lat);
        map.put("lng", mSearchParam.lng);
        map.put("brand", mSearchParam.brand);
        map.put("type", mSearchParam.type);
        map.put("sort", mSearchParam.sort);
        map.put("category", mSearchParam.category);
        return map;
    }

    protected void initViewFilter() {
        // Column order defines getSelectedPositions: index 0 is type, 1 is category and 2 is sort,
        // as updateSearchParams reads them.
        List<List<String>> items = new ArrayList<List<String>>();
        items.add(Arrays
                .asList(getResources().getStringArray(R.array.search_seatype_short)));
        items.add(Arrays.asList(getResources().getStringArray(R.array.search_category)));
        items.add(Arrays.asList(getResources().getStringArray(R.array.search_sort)));
        mMultiFilterMenu.fillArray(items);
        mMultiFilterMenu.setOnItemClickListener(new FilterItemClickListener(this));
    }

    // 当筛选条件更改时调用
    final void updateSearchParams(MultiFilterMenu filterMenu) {
        // Only updates mSearchParam; the caller still has to push paramsMap for the request to
        // change.
        int[] positions = filterMenu.getSelectedPositions();
        mSearchParam.type = getType(positions[0]);
        mSearchParam.category = getCategory(positions[1]);
        mSearchParam.sort = getSort(positions[2]);
    }

    // 类型筛选各位置对应的请求参数值
    private int typeFilterValues[] = new int[] {
            0, 1, 2, 3, 5, 6, 7, 13
    };

    /**
     * Maps a type-column position through typeFilterValues, e.g. position 4 gives 5 and position 7
     * gives 13; positions past the table, such as 8, pass through unchanged.
     */
    private int getType(int selectedItemPos) {
        if (selectedItemPos < typeFilterValues.length) {
            return typeFilterValues[selectedItemPos];
        }
        return selectedItemPos;
    }

    /**
     * Positions 0 to 5 map to themselves; any other position, including a negative one, falls back
     * to 0.
     */
    private int getCategory(int selectedPos) {

        int category = 0;

        if (selectedPos == 0) {
            category = 0;
        } else if (selectedPos == 1) {
            category = 1;
        } else if (selectedPos == 2) {
            category = 2;
        } else if (selectedPos == 3) {
            category = 3;
        } else if (selectedPos == 4) {
            category = 4;
        } else if (selectedPos == 5) {
            category = 5;
        }

        return category;
    }

    /**
     * Positions 0 and 1 both give 0 and position 2 gives 1; any other position also gives 0.
     */
    private int getSort(int selectedPos) {
        int sort = 0;
        switch (selectedPos) {
            case 0:
                sort = 0;
                break;
            case 1:
                sort = 0;
                break;
            case 2:
                sort = 1;
                break;
        }
        return sort;
    }

    protected void showSearchTip() {
    }

    /**
     * Plain holder for the values paramsMap sends; lat and lng stay 0 until a location is stored.
     */
    protected static class SearchParams extends BaseMarker {
        public String keyword; // 搜索关键词
        public double lat; // 当前位置，纬度
        public double lng; // 当前位置，经度

        public int brand;
        public int type;
        public int sort;
        public int category;
    }

    /**
     * Posted by onJsonStringCallback with type DEAL_TYPE_NEW and the amount taken from the
     * response.
     */
    public static class DealAmountEvent {
        public static final int DEAL_TYPE_NEW = 0;

        private int type;
        private int amount;

        public DealAmountEvent(int type, int amount) {
            this.type = type;
            this.amount = amount;
        }
    }

    /**
     * Hook run by FilterItemClickListener after the new parameters are pushed; returning false
     * makes the listener refresh the list itself, while true means the subclass has handled the
     * reload.
     */
    public boolean onFilterSelectedCallback(int selectedMenu, int selectedPos) {
        return false;
    }

}
