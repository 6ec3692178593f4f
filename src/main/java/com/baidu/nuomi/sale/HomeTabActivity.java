/*
 * Hosts the app's main screen: a five-slot tab bar swaps four fragments in one container, a float
 * menu offers shortcuts, and two back presses in a row close the app. onCreate sets things up in
 * order: push, drafts, logout receiver, views, update check, merchant cache, then bus
 * registration. After that, doJump selects tab 0 and, for notification links, routes the push
 * message. Tab clicks go through TabSwitchListener into switchContent, which keeps
 * mCurrentFragment pointing at the shown fragment. Bus events and onResume refresh badge counts on
 * the home fragment.
 */
package com.baidu.nuomi.sale;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.cid.CpuArch;
import com.baidu.nuomi.pushmessage.BDSalePushMessageReceiver;
import com.baidu.nuomi.pushmessage.PushHelper;
import com.baidu.nuomi.sale.app.BUActivity;
import com.baidu.nuomi.sale.app.BUFragment;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.action.ExitReceiver;
import com.baidu.nuomi.sale.common.util.DataCacheHelper;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.draft.offline.DraftManager;
import com.baidu.nuomi.sale.home.HomePageFragment;
import com.baidu.nuomi.sale.more.MoreFragment2;
import com.baidu.nuomi.sale.more.UpdateChecker;
import com.baidu.nuomi.sale.notification.MessageCenterFragment;
import com.baidu.nuomi.sale.notification.model.TaskCount;
import com.baidu.nuomi.sale.notification.helper.NotificationRouter;
import com.baidu.nuomi.sale.performance.PerformanceFragment;
import com.baidu.nuomi.sale.search.NearStoreFragment;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.FloatMenu;
import com.baidu.nuomi.sale.view.TabBar;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class HomeTabActivity extends BUActivity {

    private TabBar mTabBar;
    /**
     * Container for guide overlays; it is cleared at start and on every tab switch, and it gets a
     * touch listener while the store tab is selected.
     */
    ViewGroup mGuideViewGroup;
    HomePageFragment mHomePageFragment = new HomePageFragment();
    NearStoreFragment mNearStoreFragment = new NearStoreFragment();
    PerformanceFragment mPerformanceFragment = new PerformanceFragment();
    MoreFragment2 mMoreFragment = new MoreFragment2();
    private FloatMenu mFloatMenu;
    private ExitReceiver signOutReceiver;
    /**
     * Fragment currently shown in main_pager. switchContent compares against it and assigns it
     * only after a commit, and onKeyDown forwards keys to it.
     */
    Fragment mCurrentFragment;
    /**
     * Set by the first back press and cleared by ExitTimerTask 2000 ms later; while it is true,
     * back exits.
     */
    boolean mExitable = false;
    private Logger logger = Logger.getLogger(HomeTabActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_home_tab);

        PushHelper.startPush();

        DraftManager.getInstance().init(EnvConfig.getInstance().getBaseUrl(), getApplicationContext());

        if (signOutReceiver == null) {
            signOutReceiver = new ExitReceiver(this);
            registerReceiver(signOutReceiver, AppUtils.createLoggedOutFilter());
        }

        initGuidePage();
        initTabHost();
        initFloatView();
        UpdateChecker.getInstance(this).fetchSettings();
        initMerchantData();
        // 置为非手动检查
        UpdateChecker.getInstance(this).setManualCheck(false);

        // Arguments must be set before the fragment becomes active, so this comes before doJump
        // selects the first tab.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_app_first_start", true);
        mHomePageFragment.setArguments(bundle);
        
        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // events only in between.
        EventBus.getInstance().register(this);

        doJump();

        // 统计CPU信息
        StatUtils.onEvent(this, "cpu", CpuArch.getCpuArch(), 1);
    }

    private void initTabHost() {

        mTabBar = (TabBar) findViewById(R.id.tab_bar);

        // Five slots in bar order. The -1/-1 pair leaves the middle slot without icon or label,
        // and TabSwitchListener ignores index 2, so the indexes used elsewhere are 0 home, 1
        // stores, 3 performance, 4 more.
        List<CustomDialog.IdTextPair<Integer, Integer>> array = new ArrayList<CustomDialog.IdTextPair<Integer, Integer>>(5);
        array.add(new CustomDialog.IdTextPair<Integer, Integer>(R.drawable.tab_home, R.string.bar_home_page));
        array.add(new CustomDialog.IdTextPair<Integer, Integer>(R.drawable.tab_shop, R.string.bar_shop));
        array.add(new CustomDialog.IdTextPair<Integer, Integer>(-1, -1));
        array.add(new CustomDialog.IdTextPair<Integer, Integer>(R.drawable.tab_performance, R.string.bar_performance));
        array.add(new CustomDialog.IdTextPair<Integer, Integer>(R.drawable.tab_more, R.string.bar_more));

        mTabBar.setArray(array, new TabSwitchListener(this));
    }

    private void doJump() {
        // 如果是从推送的消息过来的， 进入消息列表
        Uri uri = getIntent().getData();
        // Only a URI whose host is notification routes the push message. The home tab is selected
        // in both branches, and an empty type extra selects it without routing. Routing errors are
        // logged so onCreate still completes.
        if (uri != null && "notification".equals(uri.getHost())) {
            String pushMsgId = getIntent().getStringExtra("type");
            String title = getIntent().getStringExtra("title");
            int needHandle = getIntent().getIntExtra("needhandle", 0);
            mTabBar.setCurrentIndex(0);
            if (!TextUtils.isEmpty(pushMsgId)) {
                try {
                    NotificationRouter.routeNotification(this, pushMsgId, title, needHandle);
                } catch (Exception e) {
                    logger.error("startMessageListFragmentFromPush ERROR.");
                    e.printStackTrace();
                }
            }
        } else {
            // 进入首页tab
            mTabBar.setCurrentIndex(0);
        }
    }

    private void initFloatView() {
        mFloatMenu = (FloatMenu) findViewById(R.id.float_menu);
        mFloatMenu.setOnMenuItemClickListener(new FloatMenuListener(this));
    }

    private void initGuidePage() {
        mGuideViewGroup = (ViewGroup) findViewById(R.id.guide_container);
        mGuideViewGroup.removeAllViews();
    }

    /**
     * Shows to and hides from, reusing fragments already added rather than recreating them.
     * Selecting the current fragment again does nothing, and the first switch, with
     * mCurrentFragment null, adds without the fade. Example: home to stores adds stores and hides
     * home; stores back to home only hides stores and shows home.
     */
    public void switchContent(Fragment from, Fragment to) {
        try {
            if (mCurrentFragment != to) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (null != mCurrentFragment) {
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                if (!to.isAdded()) { // 先判断是否被add过
                    if (null != from) {
                        transaction.hide(from).add(R.id.main_pager, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
                    } else {
                        transaction.add(R.id.main_pager, to).commit(); // add下一个到Activity中
                    }
                } else {
                    transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
                }
                mCurrentFragment = to;
            }
        } catch (IllegalStateException e) {
            getSupportFragmentManager().executePendingTransactions();
            com.baidu.tuan.util.Logger.error("Switch Tab Failed...");
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(signOutReceiver);
        UpdateChecker.getInstance(this).cancelRequest();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Builds a cache helper on the activity's mapiService and starts a refresh; the helper is not
     * kept, so nothing here waits for or reads its result.
     */
    private void initMerchantData() {
        DataCacheHelper dataCacheHelper = new DataCacheHelper(this, mapiService());
        com.baidu.tuan.util.Logger.error("DataCacheHelper start fetch...");
        dataCacheHelper.refresh();
    }

    public void onTopBarClick(View view) {
        switch (view.getId()) {
        default:
            break;
        }
    }

    /**
     * Back first closes an open float menu. Otherwise any key goes to the current BUFragment, and
     * default handling runs only if that fragment returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && mFloatMenu.isShown()) {
            mFloatMenu.hideFloatView();
            return true;
        } else if ((mCurrentFragment instanceof BUFragment)
                && ((BUFragment) mCurrentFragment).onBackKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press shows exit_tip, sets mExitable and starts ExitTimerTask; a second press
     * before the timer clears the flag exits. Example: presses at 0 s and 1.5 s exit, while
     * presses at 0 s and 2.5 s show the tip twice.
     */
    @Override
    public void onBackPressed() {
        if (mExitable) {
            //手动取消掉之前显示的toast
            UiUtils.showToastMessage(null);
            super.onBackPressed();
        } else {
            UiUtils.showToastMessageById(R.string.exit_tip);
            mExitable = true;
            // 开始计时，2000毫秒之后，置退出标志为不可退出状态
            new Thread(new ExitTimerTask(this)).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMessageTips();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 50) {
            // 如果是新建网点，自动切换到网点标签
            mTabBar.setCurrentIndex(1);
        }
    }
    
    @Subscribe 
    public void updateMessageTips(BDSalePushMessageReceiver.RefreshEvent refreshEvent) {
        updateMessageTips();
    }
    
    @Subscribe 
    public void updateHomePageAndThirdTabIconCount(MessageCenterFragment.TabEvent tabEvent) {
        if (tabEvent != null) {
        updateHomePageMessageCount(tabEvent.getTab());
        updateHomePageFragmentTips(tabEvent.getEntity());
        }
    }
    
    @Subscribe
    public void finishActivity(UpdateChecker.UpdateExitEvent exitEvent) {
        finish();
    }

    public void updateMessageTips() {
        if (null != mHomePageFragment) {
            mHomePageFragment.updateCount();
        }
    }
    
    /**
     * 更新首页待办任务数目
     */
    private void updateHomePageFragmentTips(TaskCount entity) {
        if (null != mHomePageFragment) {
            mHomePageFragment.updateCount(entity);
        }
    }
    
    private void updateHomePageMessageCount(int tab) {
        if (null != mHomePageFragment) {
            mHomePageFragment.updateMessageBadgeView(tab);
        }
    }
}
