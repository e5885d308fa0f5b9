/*
 * End-to-end Robolectric tests of the group ordering screens, run against the back-end replacement
 * with a customer signed in before each test. The first test drives the UI: it places a carryout
 * order, opens its tracker and follows each started intent into the next screen to create a group.
 * A member joins through the shared link, and the manage screen lists the members and removes one.
 * The second test builds the group, the group order and the rung bell through DinnerBellManager
 * calls, then simulates the member opening the push and answering it. Both tests share the App
 * session and the manager singletons, and call BackendApp.settle after each step that calls the
 * back end.
 */
package com.bralenor.dinnerbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;
import android.os.Bundle;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.bralenor.MobileAppSession;
import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.MemberAttendance;
import com.bralenor.dinnerbell.manager.callback.CreateCustomerGroupCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupOrdersCallback;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.receivers.DominosAppboyReceiver;
import com.bralenor.tracker.main.TrackerActivity;
import com.bralenor.utils.OrderHandler;

import java.lang.reflect.Proxy;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.App;
import com.bralenor.BackendApp;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.model.DinnerBellMemberDTO;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.model.TrackerInfo;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.MultiCustomerSession;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.vallerel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/**
 * The dinner-bell screens as the tracker opens them, for a signed-in customer, against the
 * back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DinnerBellScreensTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets a new server.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendApp.start();
        // Each test starts with this customer signed in; the owner of every group here is this
        // customer.
        BackendApp.signIn("ana@example.com", "Secret-123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPlacedOrdersTrackerCreatesAGroupAMemberJoinsByTheSharedLinkAndTheManageScreenListsThem() throws Exception {
        // the tracker of the customer's placed order: its group panel offers "check it out"
        String orderKey = placeCarryout();
        // The tracker is opened for the order just placed, at store 7101 with carryout.
        TrackerActivity tracker = Robolectric.buildActivity(TrackerActivity.class, new TrackerActivity.IntentBuilder(App.getInstance(),
                new TrackerInfo(orderKey, "7101", null, ServiceMethod.CARRYOUT)).build()).setup().get();
        // Lets the tracker's back-end calls answer before its group panel is read.
        BackendApp.settle();
        tracker.findViewById(R.id.tracker_dinner_bell_ll_create_group_check_it_out).performClick();
        // Robolectric records the intent the click started instead of launching it, so the test
        // builds the next screen from that intent.
        DinnerBellActivity activity = Robolectric.buildActivity(DinnerBellActivity.class,
                Shadows.shadowOf(tracker).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.dinner_bell_welcome_button_get_started).performClick();
        BackendApp.settle();
        // a blank name is refused, with the alert telling so
        ((EditText) activity.findViewById(R.id.dinner_bell_create_group_et_group_name)).setText("   ");
        activity.findViewById(R.id.dinner_bell_create_group_button_next).performClick();
        BackendApp.settle();
        // alertMessage skips the tracker's failure alert, so a leftover tracker alert does not
        // hide this refusal.
        assertEquals(activity.getString(R.string.dinner_bell_err_bad_request), alertMessage());
        ((EditText) activity.findViewById(R.id.dinner_bell_create_group_et_group_name)).setText("Friday crew");
        activity.findViewById(R.id.dinner_bell_create_group_button_next).performClick();
        BackendApp.settle();
        // Declines the notification offer, which moves on to the share-link step.
        activity.findViewById(R.id.dinner_bell_notification_tv_no_thanks).performClick();
        BackendApp.settle();
        // The group name is shown in upper case: "Friday crew" becomes "FRIDAY CREW".
        assertTrue(((TextView) activity.findViewById(R.id.dinner_bell_share_link_tv_group)).getText().toString().contains("FRIDAY CREW"));
        activity.findViewById(R.id.dinner_bell_share_link_ll_button_share).performClick();
        BackendApp.settle();
        // The invitation link is read from the manager after sharing; it is opened later as a deep
        // link.
        String link = DinnerBellManager.getInstance().getDinnerBellCustomer().getUrlToJoinGroup();
        activity.findViewById(R.id.dinner_bell_share_link_button_done).performClick();
        BackendApp.settle();
        assertTrue(activity.isFinishing());
        // Done is expected to finish the screen with RESULT_FIRST_USER and to tie the group order
        // to the tracked order.
        assertEquals(Activity.RESULT_FIRST_USER, Shadows.shadowOf(activity).getResultCode());
        assertEquals(orderKey, DinnerBellManager.getInstance().getDinnerBellGroupOrder().getOrderKey());

        String groupId = DinnerBellManager.getInstance().getDinnerBellCustomer().getId();
        // A second member is added through the manager from a separate session with a plain
        // customer, with no screen involved.
        MultiCustomerSession device = new MultiCustomerSession();
        device.setCustomer(new Customer());
        DinnerBellMemberDTO luis = new DinnerBellMemberDTO();
        luis.setName("LUIS");
        luis.setAdvertisementId("device-2");
        DinnerBellManager.getInstance().joinCustomerGroup(device, groupId, luis);
        // a guest on another device opens the invitation: a blank name is refused, then it joins
        DinnerBellManageActivity host = Robolectric.buildActivity(DinnerBellManageActivity.class,
                DinnerBellManageActivity.getActivityIntent(App.getInstance(), groupId)).setup().get();
        // The manage screen built above is only the host for the deep link. The session customer
        // then becomes a guest with another device id, so the join looks like it comes from a
        // different phone.
        CustomerAgent.setCustomer(App.getInstance().getSession(), new Customer());
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "device-3");
        // the link the owner shared, as the launch screen takes it, shows its invitation on home
        DeepLinkManager.getInstance().setup(Uri.parse(link));
        // Setting up the link and running its home action is expected to show the invite dialog on
        // the host.
        DeepLinkManager.getInstance().getAction(DeepLinkManager.TYPE_HOME).execute(host);
        BackendApp.settle();
        View invitation = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("DinnerBellInviteDialog")).requireView();
        // The invitation shows the owner's name in upper case.
        assertEquals("ANA", ((TextView) invitation.findViewById(R.id.dinner_bell_invite_dialog_tv_name)).getText().toString());
        invitation.findViewById(R.id.dinner_bell_invite_dialog_button_join).performClick();
        DinnerBellActivity join = Robolectric.buildActivity(DinnerBellActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) join.findViewById(R.id.dinner_bell_join_group_et_name)).setText("  ");
        join.findViewById(R.id.dinner_bell_join_group_button_next).performClick();
        BackendApp.settle();
        assertEquals(join.getString(R.string.dinner_bell_err_bad_request), alertMessage());
        ((EditText) join.findViewById(R.id.dinner_bell_join_group_et_name)).setText("Sofia");
        join.findViewById(R.id.dinner_bell_join_group_button_next).performClick();
        BackendApp.settle();
        // Signs back in as the owner, so the manage screen opened next belongs to the group owner.
        BackendApp.signIn("ana@example.com", "Secret-123");

        DinnerBellManageActivity manage = Robolectric.buildActivity(DinnerBellManageActivity.class,
                DinnerBellManageActivity.getActivityIntent(App.getInstance(), groupId)).setup().get();
        BackendApp.settle();
        RecyclerView groups = manage.findViewById(R.id.dinner_bell_manage_customer_rv);
        assertEquals("FRIDAY CREW", text(groups, 0, R.id.dinner_bell_customer_tv_name));
        groups.getChildAt(0).findViewById(R.id.dinner_bell_customer_tv_manage).performClick();
        BackendApp.settle();
        RecyclerView members = manage.findViewById(R.id.dinner_bell_manage_group_rv);
        // Three members are expected, in join order: the owner, the member added through the
        // manager and the guest who joined through the link.
        assertEquals(3, members.getAdapter().getItemCount());
        assertEquals("ANA", text(members, 0, R.id.dinner_bell_group_tv_name));
        assertEquals("LUIS", text(members, 1, R.id.dinner_bell_group_tv_name));
        assertEquals("SOFIA", text(members, 2, R.id.dinner_bell_group_tv_name));
        // the owner takes a member out, once the alert's left button confirms it
        members.getChildAt(1).findViewById(R.id.dinner_bell_group_iv_delete).performClick();
        BackendApp.settle();
        assertEquals(manage.getString(R.string.dinner_bell_delete_member, "LUIS"), alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendApp.settle();
        // After confirming, the list shrinks and the last member moves up to row 1.
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals("SOFIA", text(members, 1, R.id.dinner_bell_group_tv_name));
    }

    @Test
    public void aMemberAnswersTheRungBellFromTheGroupPanelOfItsTracker() throws Exception {
        // the owner's carryout order, shared with its group, a member on another device, the bell rung
        MobileAppSession session = App.getInstance().getSession();
        String orderKey = placeCarryout();
        DinnerBellManager manager = DinnerBellManager.getInstance();
        // Every request gets a quiet callback, so its answer is dropped; the state is read from
        // the manager afterwards.
        manager.createCustomerGroups(session, "FRIDAY CREW", "ANA").setCallback(quiet(CreateCustomerGroupCallback.class)).execute();
        String groupId = manager.getDinnerBellCustomer().getId();
        DinnerBellCreateGroupOrderDTO shared = new DinnerBellCreateGroupOrderDTO();
        shared.setCustomerGroupId(groupId);
        shared.setOrderKey(orderKey);
        shared.setStoreNumber("7101");
        manager.createGroupOrder(session, shared).setCallback(quiet(CustomerGroupOrdersCallback.class)).execute();
        String groupOrderId = manager.getDinnerBellGroupOrder().getId();
        MultiCustomerSession device = new MultiCustomerSession();
        device.setCustomer(new Customer());
        DinnerBellMemberDTO luis = new DinnerBellMemberDTO();
        luis.setName("LUIS");
        luis.setAdvertisementId("device-2");
        manager.joinCustomerGroup(device, groupId, luis).setCallback(quiet(CustomerGroupCallback.class)).execute();
        // Rings the bell for the group order after the member has joined.
        manager.ringDinnerBell(session).setCallback(quiet(CustomerGroupOrdersCallback.class)).execute();

        // the member's phone: the bell's push opens the tracker with the group's panel
        CustomerAgent.setCustomer(session, new Customer());
        // The member's phone is simulated by a guest customer with the device id the member joined
        // with.
        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        Bundle extra = new Bundle();
        extra.putString("campaign", "dinner_bell");
        extra.putString("store_id", "7101");
        extra.putString("order_key", orderKey);
        extra.putString("service_method", "carryout");
        // Group id and group order id joined by "|", in that order.
        extra.putString("group_order", groupId + "|" + groupOrderId);
        // The receiver is expected to start the tracker from the App context; Robolectric records
        // that intent on the application.
        new DominosAppboyReceiver().onReceive(App.getInstance(), new Intent("com.molo.dominos.intent.APPBOY_NOTIFICATION_OPENED")
                .putExtra("uri", "https://example.com/tracker").putExtra("extra", extra));
        TrackerActivity tracker = Robolectric.buildActivity(TrackerActivity.class,
                Shadows.shadowOf(App.getInstance()).getNextStartedActivity()).setup().get();
        BackendApp.settle();
        tracker.findViewById(R.id.dinner_bell_active_button_check_in).performClick();
        BackendApp.settle();
        ((DialogFragment) tracker.getSupportFragmentManager().findFragmentByTag("DinnerBellCheckInDialog")).requireView()
                .findViewById(R.id.dinner_bell_check_in_dialog_ll_on_my_way).performClick();
        BackendApp.settle();
        // The member's answer is expected as the second attendance entry, marked ATTENDING.
        DinnerBellGroupOrder.OrderAttendance answer = manager.getDinnerBellGroupOrder().getOrderAttendance().get(1);
        assertEquals("LUIS", answer.getGroupMemberName());
        assertEquals(MemberAttendance.ATTENDING, answer.getAttendanceStatus());
    }

    /** The signed-in customer's carryout order, placed; its key. */
    private static String placeCarryout() {
        MobileAppSession session = App.getInstance().getSession();
        // A status of 0 is taken as success for both creating the order and placing it.
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
        OrderProduct pizza = new OrderProduct();
        pizza.setVariantCode("14SCPEP");
        pizza.setQuantity(1);
        session.getOrderProducts().add(pizza);
        assertEquals(0, DominosSDK.getManagerFactory().getOrderManager(session).placeOrder("app", DPZSource.PAYMENT_PAGE).getStatus());
        // The store order id doubles as the order key that the tracker and the group order use.
        return session.getOrderData().getStoreOrderID();
    }

    /** A callback that hears the answer and does nothing with it. */
    private static <C> C quiet(Class<C> type) {
        // Every method returns null. For a callback method with a primitive return type, that null
        // would throw a NullPointerException when the proxy returns it.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> null));
    }

    /** The last alert's message, passing over the alert of an earlier test's tracker still polling in this process. */
    private static String alertMessage() {
        // Looks through the shown dialogs from newest to oldest. It skips non-alert dialogs and
        // the tracker's failure text, and returns null if no alert is left.
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        String tracker = App.getInstance().getString(R.string.tracker_fail_message);
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                String message = ((TextView) shown.get(i).findViewById(android.R.id.message)).getText().toString();
                if (!message.equals(tracker)) {
                    return message;
                }
            }
        }
        return null;
    }

    private static String text(RecyclerView list, int row, int id) {
        // Measuring and laying out the list at 1080×1920 makes the RecyclerView create its row
        // views; getChildAt only reaches rows that fit in that height.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
