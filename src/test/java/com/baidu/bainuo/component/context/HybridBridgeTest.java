/*
 * Checks the path of a page's callNative request through HybridBridge. A native action registered
 * under service simpleparams and action getSimpleTicket builds a ticket from the userid argument.
 * The answer must return to the page as a BNJS.callBackJs script that carries the request's
 * callback key. The test runs under Robolectric, with a real Activity hosting the HybridView.
 */
package com.baidu.bainuo.component.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.DcpsConfiguration;
import com.baidu.bainuo.component.common.EnvType;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridBridgeTest {

    @Test
    public void pageCallReachesTheRegisteredNativeActionAndItsAnswerGoesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DcpsAPI.init(new DcpsConfiguration.Builder(app).scheme("bnsale").cuid("cuid").appKey("key")
                .channel("channel").envType(EnvType.ONLINE).build());
        // The action answers at once through the callback, and needStatRunloop returns false for
        // it.
        DcpsAPI.setNativeAction("simpleparams", "getSimpleTicket", new BaseAction() {
            @Override
            public boolean needStatRunloop() {
                return false;
            }

            @Override
            public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback,
                    Component component, String page) {
                callback.callback(NativeResponse.success("ticket-" + args.optString("userid")));
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HybridView view = new HybridView(activity);

        // cmd names the service and action, key holds the page's callback key, and args is the
        // action's input; the two trailing arguments are passed as null.
        NativeResponse accepted = HybridBridge.getInstance().handleRequest(view, "callNative",
                new JSONObject("{\"cmd\":{\"service\":\"simpleparams\",\"action\":\"getSimpleTicket\"},"
                        + "\"key\":\"cb7\",\"args\":{\"userid\":\"42\"}}"), null, null);
        // Runs queued main-looper tasks so that a script posted to the WebView is evaluated before
        // it is read back.
        shadowOf(Looper.getMainLooper()).idle();

        // errno 0 shows only that the bridge accepted the call; the answer is checked in the
        // script below.
        assertEquals(0, accepted.getErrno());
        String script = shadowOf(view.getWebView()).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:BNJS.callBackJs("));
        // For userid 42 the action answers "ticket-42", and the script must end with the key cb7
        // as its last argument.
        assertTrue(script, script.contains("ticket-42"));
        assertTrue(script, script.endsWith("'cb7')"));
    }
}
