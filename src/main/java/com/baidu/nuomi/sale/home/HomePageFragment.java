/*
 * Home tab screen that shows the user's nickname, a three-page pager of achievement stats, a
 * 2-column grid of to-do entries with badge counts and a 4-column grid of feature shortcuts. Stats
 * come from a GET request started in onActivityCreated and again whenever the event bus reports a
 * connected network; its callback posts runnables that fill the pager or show an error. A location
 * listener stores positive coordinates from a fix and then stops location, and the click listeners
 * pass those coordinates on. On resume a time check decides whether two badge-count requests are
 * sent.
 */
package com.baidu.nuomi.sale.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.RequestManager;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.TabStatFragment;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.nuomi.sale.common.action.NetworkStatReceiver;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.common.util.ConfigHelper;
import com.baidu.nuomi.sale.common.util.DisplayUtils;
import com.baidu.nuomi.sale.common.util.LocationHelper;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.detail.BadgeView;
import com.baidu.nuomi.sale.detail.request.ContextKeyRequest;
import com.baidu.nuomi.sale.home.stats.HomeStats;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.notification.MessageCenterFragment;
import com.baidu.nuomi.sale.notification.model.TaskCount;
import com.baidu.nuomi.sale.task.StringRequest;
import com.baidu.nuomi.sale.view.AchievementView;
import com.baidu.nuomi.sale.view.CircleDotViewPagerIndicator;
import com.baidu.nuomi.sale.view.ViewListPagerAdapter;
import com.baidu.nuomi.sale.view.recycler.GridDividerDecoration;
import com.baidu.nuomi.sale.view.recycler.GridItemAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends TabStatFragment {

    private Logger logger = Logger.getLogger(HomePageFragment.class);

    private ViewPager viewPager;
    private RecyclerView waitHandleRV;
    private RecyclerView pluginRV;

    private List<View> views;
    private AppPreferences mBUPreference;
    private LocationHelper mLocationUtil;
    private LocationListener mLocationListener;
    /**
     * Last positive latitude from a fix; it stays 0.0 until one arrives, and the click listeners
     * send it as the home_lat extra.
     */
    double mLat;
    double mLng;
    /**
     * Holds the current stats request and is replaced on each startFetchData call, so a cancel
     * from the loading dialog or onDestroy reaches only the latest request.
     */
    StringRequest task;
    
    /**
     * Package-visible so the posted runnables can show it on error and hide it on success.
     */
    View networkErrorTipsView;
    private BadgeView mMessageBadgeView;

    /**
     * Backing list of the to-do grid's adapter, kept so the updateCount methods can change badge
     * counts in place; it is null until onViewCreated.
     */
    private List<GridItemAdapter.ItemData> waitHandleEntities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBUPreference = new AppPreferences(getActivity());
        mLocationListener = new LocationListener();
        // Results arrive in LocationListener. Location is started in onActivityCreated and
        // stopped again after the first fix is handled.
        mLocationUtil = new LocationHelper(getActivity().getApplicationContext(), mLocationListener, 0);
        // 注册网络切换事件监听
        EventBus.getInstance().register(this);
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_page_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init title view and set
        AppPreferences preferences = new AppPreferences(BUApplication.getInstance());
        TextView title = (TextView) view.findViewById(R.id.login_user_tv);
        title.setText(preferences.getNickname());
        
        view.findViewById(R.id.message).setOnClickListener(new MessageClickListener(this));
        // The badge is attached to the message button with a single-space text, so it shows as a
        // small colored mark; updateMessageBadgeView only shows or hides it and never sets a
        // number.
        mMessageBadgeView = new BadgeView(getActivity(), view.findViewById(R.id.message));
        mMessageBadgeView.setBadgePosition(2);
        mMessageBadgeView.setBadgeMargin(DisplayUtils.dipToPx(getActivity(), 10.0F), 0);
        int size = getResources().getDimensionPixelOffset(R.dimen.badge_size);
        mMessageBadgeView.setHeight(size);
        mMessageBadgeView.setWidth(size);
        mMessageBadgeView.setBadgeBackgroundColor(getResources().getColor(R.color.colorTheme));
        mMessageBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mMessageBadgeView.setText(" ");

        // Set here, before onActivityCreated starts the fetch, because DataUpdateTask and
        // ErrorNotifyTask change its visibility without a null check.
        networkErrorTipsView = view.findViewById(R.id.network_error_tips);
        setupViewPager(view);

        waitHandleRV = (RecyclerView) view.findViewById(R.id.user_wait_handle_rv);
        pluginRV = (RecyclerView) view.findViewById(R.id.plugin_rv);

        // Two columns for the four to-do entries here, and four columns for the nine shortcuts
        // below.
        waitHandleRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        waitHandleRV.addItemDecoration(new GridDividerDecoration(getActivity()));
        waitHandleRV.setItemAnimator(new DefaultItemAnimator());
        waitHandleRV.hasFixedSize();

        pluginRV.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        pluginRV.addItemDecoration(new GridDividerDecoration(getActivity()));
        pluginRV.setItemAnimator(new DefaultItemAnimator());
        pluginRV.hasFixedSize();

        // user wait handle
        waitHandleEntities = createWaitHandleEntities();
        // Unlike the shortcut list, this list is kept in a field because updateCount changes its
        // entries and then notifies this adapter.
        GridItemAdapter adapter = new GridItemAdapter(getActivity(), R.layout.home_page_wait_handle_item,waitHandleEntities, true);
        waitHandleRV.setAdapter(adapter);
        // WaitHandleClickListener switches on positions 0 to 3 in the order built by
        // createWaitHandleEntities.
        adapter.setItemClickListener(new WaitHandleClickListener(this));

        // plugin
        adapter = new GridItemAdapter(getActivity(), R.layout.home_page_plugin_item, createPluginEntities());
        pluginRV.setAdapter(adapter);
        // PluginClickListener switches on the grid position, so its cases must follow the order of
        // createPluginEntities.
        adapter.setItemClickListener(new PluginClickListener(this));
    }

    private void setupViewPager(View view){
        viewPager = (ViewPager) view.findViewById(R.id.user_info_viewpager);
        views = new ArrayList<View>();
        // Exactly three pages are created, and updateViewPager reads indices 0, 1 and 2, so this
        // count and that method must change together.
        for (int i = 0; i < 3; i++) {
            AchievementView achievementView = new AchievementView(getActivity());
            views.add(achievementView);
        }
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);

        // viewpager indicator
        CircleDotViewPagerIndicator indicator = (CircleDotViewPagerIndicator) view.findViewById(R.id.user_info_viewpager_indicator);
        indicator.setViewPager(viewPager);
        indicator.notifyDataSetChanged();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // 超过24小时，或上次更新在今天中午12点之前而现在已过12点时，更新2个小气泡
        if ( triggerUpdateNewDealAndDistributeDeal() ) {
            updateNewDealAndDistributeDeal();
        }
    }
    
    private List<GridItemAdapter.ItemData> createWaitHandleEntities(){
        String[] titles = { "竞对今日新单", "商机推荐", "审批动态", "客户投诉" };
        int resId[] = { R.drawable.icon_new_deal, R.drawable.icon_distribute_deal, R.drawable.icon_approval,
                R.drawable.icon_customer_report };
        List<GridItemAdapter.ItemData> entities = new ArrayList<GridItemAdapter.ItemData>();
        // Titles and icons are paired by index, so both arrays need the same length. The order
        // fixes the positions used by WaitHandleClickListener and updateCount, for example index 3
        // takes the total count.
        for (int i = 0; i < titles.length; ++i) {
            GridItemAdapter.ItemData entity = new GridItemAdapter.ItemData();
            entity.title = titles[i];
            entity.subtitle = "";
            entity.iconRes = resId[i];
            entities.add(entity);
        }
        return entities;
    }

    private List<GridItemAdapter.ItemData> createPluginEntities(){
        String titles[] = { "拜访", "流程中心", "券查询", "我的私海", "销售学堂","资质维护", "物料进店",
                "团单管理", getResources().getString(R.string.home_plugin_title_gongdan) };
        int iconResId[] = { R.drawable.icon_visit, R.drawable.icon_liucheng, R.drawable.icon_quan_check,
                R.drawable.icon_private_merchat, R.drawable.icon_learn, R.drawable.icon_qualification,
                R.drawable.icon_material_qr_scan, R.drawable.icon_deal_manage, R.drawable.icon_work_order};

        List<GridItemAdapter.ItemData> entities = new ArrayList<GridItemAdapter.ItemData>();
        // Same index pairing as the to-do list, over nine entries. badgeCount is set to the index
        // itself, so the first item gets 0 and the ninth gets 8.
        for (int i = 0; i < titles.length; ++i) {
            GridItemAdapter.ItemData entity = new GridItemAdapter.ItemData();
            entity.title = titles[i];
            entity.subtitle = "";
            entity.iconRes = iconResId[i];
            entity.badgeCount = i;
            entities.add(entity);
        }
        return entities;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            NetworkUtils.showGpsDisabledDialog(getActivity());
        }

        // Location starts on each activity creation and is stopped by loadLocation after the first
        // accepted callback, or by onDestroy.
        mLocationUtil.startLocation();
        // startFetchData calls getActivity() without a check, so it relies on the activity being
        // attached at this point.
        startFetchData();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Balances the register in onCreate, so no later network event can restart a fetch on a
        // destroyed fragment.
        EventBus.getInstance().unregister(this);

        // Only the most recent stats request is cancelled; the badge-count and notification
        // requests are not tracked.
        if(task != null){
            task.cancel();
        }

        if (mLocationUtil != null) {
            mLocationUtil.stopLocation();
        }
    }

    private void startFetchData() {
        HttpRequest request = new HttpRequest("GET", "/tapi/tuan/out/sale/performanceDetail");
        request.getParams().putAll(SessionParams.getSessionParams());

        RequestManager taskRunner = RequestManager.getInstance(getActivity().getApplicationContext());
        // The task is stored before the loading dialog is shown, so a cancel from the dialog
        // reaches this request.
        task = new StringRequest(taskRunner.getHttpService(), request, new PerformanceCallback(this));
        showLoadingDialog(false, new LoadingCancelListener(this));
        taskRunner.execute(task);
    }

    /**
     * Called from DataUpdateTask: page 0 gets the personal monthly figures, page 1 personal
     * yesterday and page 2 team monthly.
     */
    final void updateViewPager(HomeStats data){
        ((AchievementView)views.get(0)).update(data.personalMonthly);
        ((AchievementView)views.get(1)).update(data.personalYesterday);
        ((AchievementView)views.get(2)).update(data.teamMonthly);
    }
    
    private class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Returns early when the activity is gone or finishing, or the location is null, so
            // location keeps running until a usable callback arrives.
            if (getActivity() == null || getActivity().isFinishing() || location == null) {
                return;
            }

            // Only strictly positive values are stored. A zero or negative reading leaves the
            // previous value, initially 0.0, in both this field and the shared LocationHelper
            // static.
            if (location.getLatitude() > 0) {
                mLat = location.getLatitude();
                LocationHelper.latitude = mLat;
            }
            if (location.getLongitude() > 0) {
                mLng = location.getLongitude();
                LocationHelper.longitude = mLng;
            }
            // Every accepted callback stops location, even when neither coordinate was positive.
            loadLocation(location.getAddrStr());
            logger.debug("on received, home, lat, lng:" + mLat + "," + mLng);
        }

    }

    /**
     * The address string is unused; the only effect is stopping location after one handled
     * callback.
     */
    private void loadLocation(String addrStr) {
        // stop location
        mLocationUtil.stopLocation();
    }
    
    public void updateMessageBadgeView(int unreadSize) {
        // Null before onViewCreated, in which case the call is ignored. Any positive unread count
        // shows the badge, and zero or negative hides it.
        if (mMessageBadgeView != null) {
            if (unreadSize > 0) {
                mMessageBadgeView.show(true);
            } else {
                mMessageBadgeView.hide(true);
            }
        }
    }
    
    public void updateCount(TaskCount taskCount) {
    	// waitHandleEntities and waitHandleRV are both set in onViewCreated, so this check also
    	// guards the adapter call at the end.
    	if (waitHandleEntities == null) {
    		logger.error("entities is null , updateCount failed.");
    		return;
    	}
        for (int i = 0; i < waitHandleEntities.size(); i++) {
        	GridItemAdapter.ItemData entity = waitHandleEntities.get(i);
        	// Only index 2 (approval) and index 3 (complaints) take values from the count, and a
        	// null count resets both to 0. Indices 0 and 1 keep whatever the other overload set.
        	switch (i) {
                case 2:
                    entity.badgeCount = taskCount == null ? 0 : taskCount.getBadgeCount();
                    break;
                case 3:
                    entity.badgeCount = taskCount == null ? 0 : taskCount.getTotalCount();
                    break;
                default:
                    break;
            }
        }
        
        waitHandleRV.getAdapter().notifyDataSetChanged();
    }
    
    public void updateCount(int which, int countValues) {
    	if (waitHandleEntities == null) {
    		logger.error("entities is null , updateCount failed.");
    		return;
    	}
    	
        // Sets the badge at index which. For example, which = 1 and countValues = 5 sets the
        // second entry to 5. An index outside 0..size-1 changes nothing, but the adapter is still
        // refreshed.
        for (int i = 0; i < waitHandleEntities.size(); i++) {
        	GridItemAdapter.ItemData entity = waitHandleEntities.get(i);
            if (i == which) {
                entity.badgeCount = countValues;
                break;
            }
        }
        
        waitHandleRV.getAdapter().notifyDataSetChanged();
    }

    /**
     * 更新“竞对今日新单”和“商机推荐”的badge值
     */
    private void updateNewDealAndDistributeDeal() {
        // 竞对今日新单
        ContextKeyRequest request1 = new ContextKeyRequest(getActivity(), "/tapi/tuan/out/sale/numOfNewDeal",
                "newDealNum");
        Map<String, String> params = new HashMap<String, String>();
        // 获取userId，ticket时，指定userid.
        if (TextUtils.isEmpty(mBUPreference.getUserId()) || TextUtils.isEmpty(mBUPreference.getTicket())) {
            return;
        }
        params.put("userid", mBUPreference.getUserId());
        params.put("ticket", mBUPreference.getTicket());
        params.put("cityid", String.valueOf(mBUPreference.getCityId()));
        request1.execute(getActivity(), mapiService(), params, null, new FirstCountCallback(this));

        // 商机推荐
        ContextKeyRequest request2 = new ContextKeyRequest(getActivity(), "/tapi/tuan/out/sale/numOfDistribute",
                "distributeNum");
        Map<String, String> params2 = new HashMap<String, String>();
        // 获取userId，ticket时，指定userid.
        params2.put("userid", mBUPreference.getUserId());
        params2.put("ticket", mBUPreference.getTicket());
        params2.put("cityid", String.valueOf(mBUPreference.getCityId()));
        // Only the second request sends selectDate, taken from ConfigHelper.getToday().
        params2.put("selectDate", ConfigHelper.getToday());
        request2.execute(getActivity(), mapiService(), params2, null, new SecondCountCallback(this));
    }

    /**
     * 触发两个包泡的取数据是否到时间。 1、如果当前时间比最后保存数据时间超过24小时。 2、如果当前时间比最后保存数据时间小于24小时，则检查最后保存时间是否在今天中午12点之前且当前时间已过12点
     *
     * @return true 触发数据更新；false 不触发数据更新
     */
    private boolean triggerUpdateNewDealAndDistributeDeal() {
        logger.debug("run trigger 2 bubbles update...");
        boolean trigger = false;
        // 当天中午12点
        Calendar cal = Calendar.getInstance();
        // cal becomes today at 12:00:00 local time; its milliseconds keep the current time's
        // value.
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date time12 = cal.getTime();
        AppPreferences common = BUApplication.getCommonHelper();
        long nowTime = System.currentTimeMillis();
        long lastTime = common.getLastNewDealAndDistributeDealTime();
        // 1000*60*60*24 = 86,400,000 ms, one day, and the int product does not overflow. Example:
        // last save at 09:00 yesterday and now 10:00 today is 25 h, so it triggers and saves the
        // current time.
        if ((nowTime - lastTime) > 1000 * 60 * 60 * 24) {
            common.setLastNewDealAndDistributeDealTime(nowTime);
            logger.debug("trigger 2 bubbles update, 24hours.current,last:" + nowTime + "," + lastTime);
            trigger = true;
        } else {
            Date lastDate = new Date(lastTime);
            Date currentDate = new Date(nowTime);
            // Within a day it triggers only if the last save is before today's noon and now is
            // after it. A save at 09:00 with now at 13:00 triggers; a save at 20:00 yesterday with
            // now at 09:00 does not.
            if (lastDate.before(time12) && (currentDate.after(time12))) {
                common.setLastNewDealAndDistributeDealTime(nowTime);
                logger.debug("trigger 2 bubbles update, <24hours.");
                trigger = true;
            }
        }
        return trigger;
    }
    
    @Subscribe
    public void onNetworkStateChanged(NetworkStatReceiver.NetworkStateEvent event) {
        // Each connected event starts a new stats fetch with its own loading dialog; disconnected
        // events are ignored.
        if (event.isConnected()) {
            startFetchData();
        }
    }
    
    public void updateCount() {
        // Fetches project counts using the session parameters and hands the response to
        // NotificationCallback with this fragment. The request is not stored, so onDestroy cannot
        // cancel it.
        HttpRequest request = new HttpRequest("GET", "/tapi/tuan/out/sale/project/countDetail");
        request.getParams().putAll(SessionParams.getSessionParams());
        
        RequestManager runner = RequestManager.getInstance(getActivity());
        runner.execute(new StringRequest(runner.getHttpService(), request, new NotificationCallback(this)));
    }
    
    /**
     * Wraps the position and count in a MessageCenterFragment.TabEvent and posts it on the shared
     * event bus.
     */
    final void notifyTabHome(int which, TaskCount taskCount) {
        EventBus.getInstance().post(new MessageCenterFragment.TabEvent(which, taskCount));
    }
}
