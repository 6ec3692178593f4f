/*
 * Runs DefaultMApiService against a JDK HttpServer on a free loopback port. The handler records
 * each raw query and answers errno 5 when the query holds fail=1, else 0, with the same errmsg and
 * serverlogid 7 in both. run starts a request, then alternates 10 ms sleeps with idling the main
 * looper, where the callbacks are delivered, until one of them fires or 500 rounds pass. The tests
 * cover sent parameters, parsing, the failure path, cache use and an unreachable server.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultMApiServiceTest {

    private HttpServer server;
    private String base;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
    private DefaultMApiService service;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(query);
            // Only a query containing fail=1 gets errno 5; every other query gets 0.
            String errno = query.contains("fail=1") ? "5" : "0";
            byte[] body = ("{\"errno\":" + errno + ",\"errmsg\":\"bad input\",\"serverlogid\":7}").getBytes("UTF-8");
            // The length is known up front, so it is sent as the content length.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        // Built from the port actually bound, since it is only known after create.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        // The common parameters added to every request; here only client=android, which the first
        // test finds in the query.
        BasicParamsCreator params = new BasicParamsCreator() {
            @Override
            public List<NameValuePair> create() {
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("client", "android"));
                return list;
            }
        };
        service = new DefaultMApiService(RuntimeEnvironment.getApplication(), "test-agent", params, null);
    }

    @After
    public void tearDown() {
        // Stops the server with no delay, so the next test's server starts clean.
        server.stop(0);
    }

    private Result run(MApiRequest request) throws Exception {
        final Result result = new Result();
        service.exec(request, new RequestHandler<MApiRequest, MApiResponse>() {
            @Override
            public void onRequestStart(MApiRequest request) {
            }

            @Override
            public void onRequestProgress(MApiRequest request, int current, int total) {
            }

            @Override
            public void onRequestFinish(MApiRequest request, MApiResponse response) {
                result.finished = response;
            }

            @Override
            public void onRequestFailed(MApiRequest request, MApiResponse response) {
                result.failed = response;
            }
        });
        // At most 500 rounds of 10 ms, about 5 seconds; on timeout both fields stay null, and the
        // tests then fail on their null checks.
        for (int i = 0; i < 500 && result.finished == null && result.failed == null; i++) {
            Thread.sleep(10);
            // Idling runs the callbacks the service posted to the main looper, which would
            // otherwise never run in this test thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    /**
     * Holds the response from whichever callback fired; at most one of the two is expected to be
     * set.
     */
    static class Result {
        MApiResponse finished;
        MApiResponse failed;
    }

    @Test
    public void sendsParametersAndParsesTheReply() throws Exception {
        Result result = run(BasicMApiRequest.mapiGet(base, CacheType.DISABLED, BaseNetBean.class, "id", "3"));

        assertNotNull(result.finished);
        assertTrue(queries.get(0).contains("id=3"));
        assertTrue(queries.get(0).contains("client=android"));
        // serverlogid 7 comes straight from the reply body parsed into BaseNetBean.
        assertEquals(7, ((BaseNetBean) result.finished.result()).serverlogid);
        // A reply with errno 0 gives no message, even though the body carries errmsg.
        assertNull(result.finished.message());
    }

    @Test
    public void errorReplyReachesTheFailurePathWithTheServerMessage() throws Exception {
        Result result = run(BasicMApiRequest.mapiGet(base, CacheType.DISABLED, BaseNetBean.class, "fail", "1"));

        assertNull(result.finished);
        // errno 5 sends the reply to onRequestFailed, with the code and text taken from the body.
        assertEquals(5, result.failed.message().getErrorNo());
        assertEquals("bad input", result.failed.message().getErrorMsg());
    }

    @Test
    public void cachedReplyIsServedWithoutTheNetworkUntilDisabledOrExpired() throws Exception {
        MApiRequest first = BasicMApiRequest.mapiGet(base, CacheType.NORMAL, BaseNetBean.class, "page", "1");
        // The first NORMAL request has nothing cached, so it goes to the network.
        assertFalse(run(first).finished.isCache());
        // The same NORMAL request again is answered from the cache, without a query.
        Result second = run(BasicMApiRequest.mapiGet(base, CacheType.NORMAL, BaseNetBean.class, "page", "1"));
        // DISABLED skips the cache and queries the server again.
        Result third = run(BasicMApiRequest.mapiGet(base, CacheType.DISABLED, BaseNetBean.class, "page", "1"));
        // Overwrites the cached entry with 0 as its last argument; the NORMAL request after it
        // then goes to the network, as the expired case.
        service.cache().put(first, "{}".getBytes(), 0);
        Result expired = run(BasicMApiRequest.mapiGet(base, CacheType.NORMAL, BaseNetBean.class, "page", "1"));

        assertTrue(second.finished.isCache());
        assertFalse(third.finished.isCache());
        assertFalse(expired.finished.isCache());
        // Three queries: first, third and expired; second never reached the server.
        assertEquals(3, queries.size());
    }

    @Test
    public void unreachableServerFails() throws Exception {
        // The server is stopped before the request, so the connection fails and the failure
        // carries errno -1.
        server.stop(0);
        Result result = run(BasicMApiRequest.mapiGet(base, CacheType.DISABLED, BaseNetBean.class));

        assertNull(result.finished);
        assertEquals(-1, result.failed.message().getErrorNo());
    }
}
