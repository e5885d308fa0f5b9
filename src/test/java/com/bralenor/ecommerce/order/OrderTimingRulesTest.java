package com.bralenor.ecommerce.order;

import static org.junit.Assert.assertEquals;

import com.bralenor.ecommerce.order.manager.StoreManager;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.util.DateTimeUtil;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order-timing slots the SDK offers for a date as the order-timing screen shows it (day first,
 * "dd-MM/yyyy"): the store's quarter hours within its hours, after its own time today.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTimingRulesTest {

    @Test
    public void theDaysAndTimesOfferedFollowTheStoresHoursAndItsTimeToday() {
        Session session = new Session();
        session.getOrderData().setServiceMethod(ServiceMethod.CARRYOUT);
        // Wednesday 16 December 2026, 21:50 at the store; open Wednesdays to 22:30, Thursdays past midnight
        session.setStoreProfile(new Gson().fromJson("{\"StoreID\": \"1\", \"BusinessDate\": \"2026-12-16\","
                + " \"StoreAsOfTime\": \"2026-12-16 21:50:00\", \"Hours\": {\"Wed\": [{\"OpenTime\": \"10:00\", \"CloseTime\": \"22:30\"}],"
                + " \"Thu\": [{\"OpenTime\": \"23:10\", \"CloseTime\": \"01:00\"}]}}", StoreProfile.class));
        DominosSDK.initialize(new SDKConfiguration(), "http://localhost:1/");
        StoreManager stores = DominosSDK.getManagerFactory().getStoreManager(session);

        // the days of the coming week that have hours, as the SDK gives them
        assertEquals(Arrays.asList("12/16/2026", "12/17/2026"), stores.getFutureOrderDates());
        List<String> today = stores.getFutureOrderTimings("16-12/2026", false);
        assertEquals(Arrays.asList("10:00 PM", "10:15 PM"), today);
        assertEquals(Arrays.asList("23:15", "23:30", "23:45"), stores.getFutureOrderTimings("17-12/2026", true));
        assertEquals("2026-12-17 23:15:00", DateTimeUtil.formatMilitaryDateTimeToApi("17-12/2026", "23:15"));
        assertEquals("2026-12-16", DateTimeUtil.formatToApiDate("12/16/2026"));
    }
}
