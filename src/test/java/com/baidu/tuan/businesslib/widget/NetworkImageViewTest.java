/*
 * Sets an address on a NetworkThumbView and reads the URL of the request it builds. The two checks
 * show when the address is kept whole and when the value of its src parameter is used instead.
 */
package com.baidu.tuan.businesslib.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An image address is fetched whole; only a redirect hands on the address in its src. */
@RunWith(RobolectricTestRunner.class)
public class NetworkImageViewTest {

    private static String fetched(String url) {
        NetworkThumbView view = new NetworkThumbView(RuntimeEnvironment.getApplication());
        // Set before setImage so that, in this unattached view, a request is built that the next
        // lines can read.
        view.requireBeforeAttach = true;
        view.setImage(url);
        return view.request.url();
    }

    @Test
    public void anImageAddressKeepsAllItsParameters() {
        assertEquals("http://img.example/p.jpg?w=100&h=80", fetched("http://img.example/p.jpg?w=100&h=80"));
        // Here the src value is fetched on its own, and the redirect host and its from parameter
        // are dropped.
        assertEquals("http://img.example/p.jpg", fetched("http://r.example/go?from=list&src=http://img.example/p.jpg"));
    }
}
