/*
 * Hosts the vehicle form fragment in a bare activity and checks the choices its order placement
 * dropdown offers once the order is marked contactless. Checkout is the host, and it implements
 * the fragment's listener interface with empty callbacks. The steps run in this order:
 * configuration on the session, activity set up, fragment committed, contactless flag set, main
 * looper idled so the queued transaction runs before the view is read.
 */
package com.bralenor.storecheckin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;

import com.bralenor.App;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.common.kt.SessionBaseActivity;
import com.bralenor.storecheckin.duc.fragments.CustomerCheckoutVehicleInputFragment;
import com.vallerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerCheckoutVehicleInputFragmentTest {

    /** A screen that holds the vehicle form, as checkout does. */
    public static class Checkout extends SessionBaseActivity implements CustomerCheckoutVehicleInputFragment.CustomerVehicleInputListener {
        /**
         * The layout is used only for its home_coupon_flow_fl container, into which the test puts
         * the fragment.
         */
        @Override
        protected void onAfterViews() {
            setContentView(R.layout.activity_home_coupon_flow);
        }

        /**
         * The listener callbacks do nothing, since the test reads only the dropdown and needs no
         * reaction when the fragment calls them.
         */
        @Override
        public void onYesToSwitchToCarSideOption() {
        }

        @Override
        public void onNoToSwitchToCarSideOption() {
        }

        @Override
        public void onCustomerVehicleInfoButtonClicked() {
        }

        @Override
        public void onCellPhoneLegalInfoButtonClicked() {
        }

        @Override
        public void onDcdAutoCheckInOptIn(boolean optedIn) {
        }
    }

    @Test
    public void aContactlessDriveUpOrderIsNotOfferedToBeHandedOver() {
        // A default ApplicationConfiguration goes on the shared session before the activity
        // exists, so the screen starts from default settings and not from anything an earlier test
        // left.
        App.getInstance().getSession().setApplicationConfiguration(new ApplicationConfiguration());
        Checkout host = Robolectric.buildActivity(Checkout.class).setup().get();
        // as checkout adds it for a drive-up order, then tells it the order is contactless
        CustomerCheckoutVehicleInputFragment vehicle = CustomerCheckoutVehicleInputFragment.Companion.newInstance(null, false);
        // commit only queues the transaction; the fragment is not attached until the looper is
        // idled below.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.home_coupon_flow_fl, vehicle).commit();
        // The flag is set straight after commit, as checkout does, and the idle then lets the view
        // come up reflecting it.
        vehicle.onContactlessOrderSelected(true);
        shadowOf(Looper.getMainLooper()).idle();

        // The dropdown is looked up by its inner id inside the
        // ducOrderPlacementAutoCompleteTextView view.
        AutoCompleteTextView placement = vehicle.requireView().findViewById(R.id.ducOrderPlacementAutoCompleteTextView)
                .findViewById(R.id.ducVehicleAutoCompleteTextView);
        // Exactly three placement choices are expected, with "Front seat" last at index 2; any
        // option that contactless handling added or left in would change the count.
        assertEquals(3, placement.getAdapter().getCount());
        assertEquals("Front seat", placement.getAdapter().getItem(2));
    }
}
