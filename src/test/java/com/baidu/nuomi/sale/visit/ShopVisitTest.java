/*
 * Builds a ShopVisit with fixed ids and two base-info values, then turns it into the map to send.
 * stripLocalKeys then removes the keys kept only on the device. The two tests check which keys
 * remain for a planned visit and for a direct one.
 */
package com.baidu.nuomi.sale.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.nuomi.sale.visit.shopinside.data.BaseInfoBean;
import com.baidu.nuomi.sale.visit.shopinside.data.ShopVisit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** What a finished in-shop visit sends: the form's values without the keys kept only on the device. */
@RunWith(RobolectricTestRunner.class)
public class ShopVisitTest {

    /**
     * Returns the map as it stands after stripLocalKeys; directVisit alone decides whether planid
     * survives.
     */
    private static HashMap<String, String> sent(boolean directVisit) {
        ShopVisit visit = new ShopVisit();
        visit.commonBean.initParamStatus();
        visit.commonBean.setMid("50001");
        visit.commonBean.setPlanId("8001");
        visit.commonBean.setRecordid("9001");
        visit.commonBean.setUserid("1001");
        visit.commonBean.setDirectVisit(directVisit);
        visit.baseInfoBean.setValue(BaseInfoBean.BASEINFO_MNAME_KEY, "老北京涮肉");
        // The merchant name and the real coordinates are set only so the tests can show that
        // stripLocalKeys takes them out.
        visit.baseInfoBean.setValue(BaseInfoBean.BASEINFO_REAL_COOR, "39.92,116.43");
        HashMap<String, String> params = visit.toMap();
        // stripLocalKeys changes params in place, so the same map is returned.
        visit.stripLocalKeys(params);
        return params;
    }

    @Test
    public void aPlannedVisitSendsItsPlanAndNoLocalKeys() {
        HashMap<String, String> params = sent(false);
        assertEquals("50001", params.get("mid"));
        assertEquals("9001", params.get("recordid"));
        assertEquals("8001", params.get("planid"));
        assertFalse(params.containsKey(BaseInfoBean.BASEINFO_MNAME_KEY));
        assertFalse(params.containsKey(BaseInfoBean.BASEINFO_REAL_COOR));
    }

    @Test
    public void aDirectVisitSendsNoPlan() {
        HashMap<String, String> params = sent(true);
        // planid is missing although setPlanId("8001") was called, because this is a direct visit.
        assertFalse(params.containsKey("planid"));
        assertTrue(params.containsKey("mid"));
    }
}
