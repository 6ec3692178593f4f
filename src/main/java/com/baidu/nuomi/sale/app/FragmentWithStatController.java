/*
 * Fragment base that reports page statistics to StatService from its lifecycle through a private
 * StatController. That controller is created in onCreate, so onCreate must run before onResume,
 * onPause or onHiddenChanged. Menu pages report a named page start and end keyed by
 * getNameForStat, also when shown or hidden. Other pages report resume and pause for the fragment
 * itself. The tj overloads send a single event count through StatUtils while the activity is
 * alive.
 */
package com.baidu.nuomi.sale.app;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.baidu.nuomi.sale.common.util.StatUtils;

public abstract class FragmentWithStatController extends BUFragment {

    private StatController mStatController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatController = new StatController();
    }

    @Override
    public void onResume() {
        mStatController.startPageStat();
        super.onResume();
    }

    @Override
    public void onPause() {
        mStatController.endPageStat();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mStatController.onVisibilityChanged(hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * 统计用的页面名称
     */
    public abstract String getNameForStat();

    public abstract boolean isMenuPageFragment();

    private class StatController {

        private void startPageStat() {
            if (isMenuPageFragment()) {// 判断此fragment是否是菜单页
                Bundle args = getArguments();
                // 应用第一次启动或当前可见时开始页面统计
                if (args != null && args.getBoolean("is_app_first_start") || isVisible()) {
                    if (args != null) {
                        args.putBoolean("is_app_first_start", false);
                    }
                    StatService.onPageStart(getActivity(), getNameForStat());
                }
            } else {
                StatService.onResume(FragmentWithStatController.this);
            }
        }

        private void endPageStat() {
            if (isMenuPageFragment()) {
                // This check keeps a page from being ended twice when onHiddenChanged has already
                // ended it, since a hidden fragment is not visible.
                if (isVisible()) {// 判断是否可见
                    StatService.onPageEnd(getActivity(), getNameForStat());
                }
            } else {
                StatService.onPause(FragmentWithStatController.this);
            }
        }

        private void onVisibilityChanged(boolean hidden) {
            
            // Only menu pages react here: hidden true ends the page, and false starts it again.
            if (isMenuPageFragment()) {// 判断是否是菜单页
                if (hidden) {// 为true表明此fragment不可见
                    StatService.onPageEnd(getActivity(), getNameForStat());
                } else {
                    StatService.onPageStart(getActivity(), getNameForStat());
                }
            }
        }
    }

    /**
     * 双参数通用统计方法
     * 
     * @param event
     * @param from
     */
    public void tj(String event, String from) {
        // Skipped when checkActivity returns null; each call counts 1.
        Activity activity = checkActivity();
        if (activity != null) {
            StatUtils.onEvent(activity, event, from, 1);
        }
    }

    public void tj(int eventId, int fromId) {
        Activity activity = checkActivity();
        if (activity != null) {
            StatUtils.onEventRes(activity, eventId, fromId, 1);
        }
    }
}
