/*
 * Checks MessageTypes, whose lists come from xml/message_types.xml, and NotificationRouter, which
 * turns a message type into a started activity. The router calls share one plain activity. Each
 * call queues an intent that getNextStartedActivity removes in order, so each check reads the
 * intent of the call just before it.
 */
package com.baidu.nuomi.sale.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.nuomi.sale.notification.helper.NotificationRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The message types read from xml/message_types.xml, and the page the router opens for each. */
@RunWith(RobolectricTestRunner.class)
public class MessageTypesTest {
    /**
     * A plain activity taken through its start-up by setup(); it is both the Context for resources
     * and the place started intents are recorded.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void eachTypeIsListedWhereTheXmlShowsIt() {
        assertEquals(Arrays.asList("projectFirmLicense", "projectPlatformBenefit", "projectStoreCorrelation"),
                MessageTypes.approvalTypes);
        assertEquals(Arrays.asList("projectUpdate"), MessageTypes.processCenterTypes);
        assertEquals(Arrays.asList("projectTuanOrderAlert"), MessageTypes.extraTypes);
        // Only the count of message-centre types is checked here, not their names.
        assertEquals(6, MessageTypes.messageCenterTypes.size());
        assertEquals("营业执照", activity.getString(MessageTypes.getTitleResId(activity, "projectFirmLicense")));
        // An unknown type falls back to the plain message type.
        assertEquals("normal", MessageTypes.getMessageType("unknown").getTitle());
    }

    @Test
    public void theRouterOpensTheListOrPageOfTheType() throws Exception {
        NotificationRouter.routeNotification(activity, "projectFirmLicense", null, 1);
        Intent approval = shadowOf(activity).getNextStartedActivity();
        assertEquals("btm://messagelistview", approval.getDataString());
        // The approval type carries typeCode 1, while projectUpdate below, called with the same
        // last argument, carries -1, so the extra follows the type.
        assertEquals(1, approval.getIntExtra("typeCode", -2));

        NotificationRouter.routeNotification(activity, "projectUpdate", null, 1);
        // -2 as the default tells a missing extra apart from the -1 the router puts in.
        assertEquals(-1, shadowOf(activity).getNextStartedActivity().getIntExtra("typeCode", -2));

        // The deal tracking alerts open on their tab of the process centre.
        NotificationRouter.routeNotification(activity, "projectTuanOrderAlert", null, 1);
        Intent processCentre = shadowOf(activity).getNextStartedActivity();
        assertEquals("btm://processcenter", processCentre.getDataString());
        // Tab index 1 of the process centre is the one these alerts open on.
        assertEquals(1, processCentre.getIntExtra("push_process_center_init_page", -1));

        NotificationRouter.openMessageList(activity, "projectBusinessCooperation", -1);
        assertEquals("btm://messagemerchantseekcooperation", shadowOf(activity).getNextStartedActivity().getDataString());

        // A myTask message with this title opens the deal distribution page.
        NotificationRouter.routeNotification(activity, "myTask", "新商机推荐", 0);
        assertEquals("btm://distributedeal", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
