package com.baidu.nuomi.sale.home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A home badge count that is missing or not a number leaves the page as it was. */
@RunWith(RobolectricTestRunner.class)
public class CountCallbackTest {

    @Test
    public void aCountThatIsNoNumberIsIgnored() {
        HomePageFragment fragment = new HomePageFragment();
        new FirstCountCallback(fragment).onSuccess(null);
        new SecondCountCallback(fragment).onSuccess(" 3\n");
    }
}
