/*
 * Drives the app from its splash screen through a Device helper that presets stored values, starts
 * an activity, advances time, and finds or clicks views by their text. Each test builds a fresh
 * Device and chains the preference calls before start, so the values are in place when the splash
 * screen reads them. It then runs the clock for a fixed time, or until a text shows. Finally it
 * checks the current activity, the visible texts, the latest toast or the default shared
 * preferences.
 */
package com.baidu.nuomi.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.baidu.nuomi.sale.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The program's start, log-in and log-out, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    @Test
    public void firstRunShowsTheGuideThenTheLogin() throws Exception {
        // A stored VERSION_CODE of 0 is what this test sets up to get the guide pager rather than
        // the login page after the 3000 ms run.
        Device device = new Device().prefInt("VERSION_CODE", 0).start(SplashActivity.class).run(3000);
        ((ViewPager) device.view(R.id.viewpager)).setCurrentItem(2);
        device.click("立即体验");
        assertTrue(device.texts().toString(), device.texts().contains("登录"));
    }

    @Test
    public void logInShowsHomeWithTheFiguresOfTheUsersMerchants() throws Exception {
        Device device = new Device().start(SplashActivity.class).run(3000);
        // until returns once "￥5000.00" is on screen or 8000 ms have passed, so the checks below
        // see the loaded home figures.
        device.logIn("zhangsan", "sale123").until("￥5000.00", 8000);
        assertTrue(device.texts().toString(), device.current instanceof HomeTabActivity);
        // Yesterday 3200 + 1800 of the user's merchants, and the month's 48000 + 26500.
        assertTrue(device.texts().toString(), device.texts().contains("￥74500.00"));
        // The figures card shows its header and its figures.
        assertTrue(device.shows("本月累计") && device.shows("￥74500.00") && device.shows("储值卡门店"));
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordKeepsTheLogin() throws Exception {
        Device device = new Device().start(SplashActivity.class).run(3000);
        // With an empty password only 500 ms are run before the toast is read.
        device.logIn("zhangsan", "").run(500);
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        // The wrong password is given 2000 ms before the check, longer than the empty-field case
        // above.
        device.logIn("zhangsan", "wrong").run(2000);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(device.texts().contains("登录"));
    }

    @Test
    public void aStoredLoginOpensHome() throws Exception {
        // loggedInAs stores a login before start, so the test reaches home without any log-in
        // clicks.
        Device device = new Device().loggedInAs("zhangsan", "sale123").start(SplashActivity.class).until("￥5000.00", 8000);
        assertTrue(device.current instanceof HomeTabActivity);
    }

    @Test
    public void aLoginTheServerNoLongerKnowsGoesBackToLogin() throws Exception {
        // The stored ticket "expired" comes with a user id and access id, so the app has a full
        // stored login to try before it falls back to the login page.
        Device device = new Device().prefString("LOGIN_TICKET", "expired").prefString("LOGIN_USERID", "1001")
                .prefInt("LOGIN_USER_ACCESS_ID", 1).start(SplashActivity.class).until("登录", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("登录"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(Device.app()).contains("LOGIN_TICKET"));
    }

    @Test
    public void logOutReturnsToLoginWithoutTheTicket() throws Exception {
        Device device = new Device().loggedInAs("zhangsan", "sale123").start(SplashActivity.class).until("￥5000.00", 8000);
        // Each click returns the Device, so the path through the more tab, the log-out entry and
        // the confirm button chains; run(1000) gives the login page time to appear.
        device.click("更多").click("退出登录").click("确定").run(1000);
        assertTrue(device.texts().toString(), device.texts().contains("登录"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(Device.app()).contains("LOGIN_TICKET"));
    }
}
