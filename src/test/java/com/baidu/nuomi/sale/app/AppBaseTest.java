/*
 * Checks the request layer directly, without opening any screen. parse feeds a raw body to a
 * JsonResponseCallback and collects what it hands to onDataParsed. The ResponseHandler tests read
 * the toast, the started activity, the broadcasts and the preferences each reply leaves behind.
 * The last two tests check the environment picked from a stored mode and the parameters
 * RequestParamsInterceptor adds. Every test uses the same application object and its default
 * shared preferences.
 */
package com.baidu.nuomi.sale.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.setting.EnvSwitchManager;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The rules every request rests on: the reply envelope, error codes, the environment, common parameters. */
@RunWith(RobolectricTestRunner.class)
public class AppBaseTest {
    /**
     * The test application cast to BUApplication, used as the Context for every handler and
     * manager built below.
     */
    private final BUApplication app = (BUApplication) RuntimeEnvironment.getApplication();

    /**
     * Shape of the envelope's data object; Gson fills name from the JSON key of the same name.
     */
    static class Named {
        String name;
    }

    /**
     * Returns one name per onDataParsed call, so an empty list means the body was rejected; the
     * list is read right after onSuccess returns, so the tests rely on parsing being done within
     * that call.
     */
    private static List<String> parse(String body) {
        final List<String> names = new ArrayList<String>();
        new JsonResponseCallback<Named>() {
            @Override
            public TypeToken<Named> getTypeToken() {
                return new TypeToken<Named>() {
                };
            }

            @Override
            public void onDataParsed(Named data) {
                names.add(data.name);
            }
        }.onSuccess(body);
        return names;
    }

    @Test
    public void onlyCodeZeroWithObjectDataIsParsed() {
        assertEquals("[张三]", parse("{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"张三\"}}").toString());
        // A non-zero code is rejected even when its data is well formed.
        assertTrue(parse("{\"code\":1,\"msg\":\"错误\",\"data\":{\"name\":\"张三\"}}").isEmpty());
        // Code 0 with an array where an object is expected is rejected too, and gives no
        // exception.
        assertTrue(parse("{\"code\":0,\"data\":[]}").isEmpty());
    }

    @Test
    public void anExpiredLoginIsClearedAndTheLoginPageOpens() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("LOGIN_TICKET", "t").commit();
        // Code 100 is the case treated as an expired login: ticket removed, log-out broadcast,
        // login page opened, and msg shown as the toast.
        new ResponseHandler(app).handleResponse("{\"code\":100,\"msg\":\"登录已过期\"}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("btm://login", next.getDataString());
        assertEquals("com.baidu.nuomi.sale.intent.action.LOGGED_OUT", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("LOGIN_TICKET"));
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherErrorCodesShowTheMessageAndABadBodyIsReported() {
        new ResponseHandler(app).handleResponse("{\"code\":2,\"msg\":\"门店不存在\"}");
        assertEquals("门店不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        new ResponseHandler(app).handleResponse("<html>");
        // The toast for a body that is not JSON only shows after the main looper is idled, so it
        // is posted there rather than shown at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务器返回数据格式异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePreferenceChoosesTheEnvironment() {
        // With no PROJECT_MODE_ADDRESS stored, reapplyEnv picks ONLINE.
        EnvSwitchManager.create(app).reapplyEnv();
        assertEquals(EnvConfig.ServerEnvironment.ONLINE, EnvConfig.getInstance().getEnvironment());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("PROJECT_MODE_ADDRESS", 2).commit();
        EnvSwitchManager.create(app).reapplyEnv();
        // Mode 2 points the base URL at the loopback server; the port comes from the
        // sale.server.port system property, 8900 if unset.
        assertEquals("http://127.0.0.1:" + Integer.getInteger("sale.server.port", 8900), EnvConfig.getInstance().getBaseUrl());
    }

    @Test
    public void everyRequestCarriesTheCommonParametersAndASignature() {
        HttpRequest request = new HttpRequest("GET", "/tapi/tuan/out/sale/login");
        request.addParam("username", "zhangsan");
        // handleRequest adds its parameters to the same request object, so getParams below sees
        // them.
        new RequestParamsInterceptor(app).handleRequest(request);
        Map<String, Object> params = request.getParams();
        assertEquals("android", params.get("client"));
        assertEquals("1.1.0", params.get("apiver"));
        assertEquals("examplevendor", params.get("channel"));
        assertEquals("false", params.get("gzip"));
        // Only the presence of sign is checked, not its value.
        assertTrue(params.containsKey("sign"));
    }
}
