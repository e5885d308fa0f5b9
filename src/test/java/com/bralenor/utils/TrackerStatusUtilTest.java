/*
 * Checks how TrackerStatusUtil turns a tracker order status into a stage number for the progress
 * display and into a status line. Both depend on the order state and on the service method.
 * Robolectric supplies a Context for the string resources.
 */
package com.bralenor.utils;

import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.tracker.OrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackerStatusUtilTest {

    /**
     * Builds a status from an order state and a service method name, converted with
     * ServiceMethod.fromNameString.
     */
    private static TrackerOrderStatus status(OrderStatus orderStatus, String serviceMethod) {
        TrackerOrderStatus status = new TrackerOrderStatus();
        status.setOrderStatus(orderStatus);
        status.setServiceMethod(ServiceMethod.fromNameString(serviceMethod));
        return status;
    }

    @Test
    public void stagesAndTexts() {
        Context context = RuntimeEnvironment.getApplication();
        // A missing status counts as the first stage.
        assertEquals(1, TrackerStatusUtil.getTrackerStateNumber(null));
        // The same rack state is stage 4 for delivery but stage 5 for carryout, where the text
        // below reads as ready for pickup.
        assertEquals(4, TrackerStatusUtil.getTrackerStateNumber(status(OrderStatus.ON_THE_RACK, "Delivery")));
        assertEquals(5, TrackerStatusUtil.getTrackerStateNumber(status(OrderStatus.ON_THE_RACK, "Carryout")));
        assertEquals("Ready for pickup",
                TrackerStatusUtil.getNewTrackerStatusText(status(OrderStatus.ON_THE_RACK, "Carryout"), context, null));
        // An oven state on a delivery order gets the short "Bake" text.
        assertEquals("Bake",
                TrackerStatusUtil.getNewTrackerStatusText(status(OrderStatus.IN_THE_OVEN, "Delivery"), context, null));
        // The phone number passed last is put into the cancellation text; the other calls pass
        // null.
        assertEquals("Your order was cancelled. Please call the store at 555-0100.",
                TrackerStatusUtil.getNewTrackerStatusText(status(OrderStatus.CANCELLED, "Delivery"), context, "555-0100"));
    }
}
