/*
 * Drives the singleton DinnerBellManager against a BackendServer that is started before each test
 * and stopped after it. Its base URL is set as the root URL for the manager's requests. Each test
 * builds two Mexico-market sessions: the owner holds an OAuth token fetched from the server, and
 * the member is a bare Customer known only by the advertising id in its DTOs. Each manager call
 * returns a Response, and hook attaches a proxy callback, runs it and reports which callback
 * method fired, keeping its arguments in last. Steps read the group id and the chosen group order
 * back from the manager's own state, so the order of calls within a test matters.
 */
package com.bralenor.dinnerbell.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralenor.android.sdk.common.ConfigProvider;
import com.bralenor.dinnerbell.manager.callback.CreateCustomerGroupCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupListCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupMemberCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupOrdersCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerTrackCallback;
import com.bralenor.dinnerbell.manager.callback.GroupOrderListCallback;
import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO;
import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.DinnerBellMemberDTO;
import com.bralenor.dinnerbell.model.MemberAttendance;
import com.bralenor.dinnerbell.model.OrderStatus;
import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.spring.SpringOAuthDataSource;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.MultiCustomerSession;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.web.client.RestTemplate;

import stubs.backend.BackendServer;

/**
 * Dinner-bell groups and group orders through the manager, against the back-end replacement: the
 * owner is a signed-in customer, the member a device known by its advertising id.
 */
@RunWith(RobolectricTestRunner.class)
public class DinnerBellManagerTest {
    /**
     * One shared instance: getDinnerBellCustomer and setDinnerBellGroupOrder read and write its
     * state, and ringDinnerBell takes only a session, right after a group order has been set.
     */
    private final DinnerBellManager manager = DinnerBellManager.getInstance();
    private BackendServer server;
    private MultiCustomerSession owner;
    private MultiCustomerSession member;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Points the manager's requests at this test's server; the sign-in below builds its own
        // URL from server.baseUrl instead.
        ConfigProvider.setRootURL(server.baseUrl());
        owner = session(signIn("ana@example.com", "Secret-123"));
        // A Customer with no token, which the server treats as not signed in, so this session is
        // refused when it tries to create a group.
        member = session(new Customer());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void groupIsCreatedListedSharedAndItsMemberAnswersTheBell() {
        // A successful creation leaves the new group in the manager, and its id serves as the
        // group id for every later call.
        assertEquals("onSuccess", hook(manager.createCustomerGroups(owner, "FRIDAY CREW", "ANA"), CreateCustomerGroupCallback.class));
        String groupId = manager.getDinnerBellCustomer().getId();
        hook(manager.getCustomerGroupList(owner, null), CustomerGroupListCallback.class);
        // The cast is unchecked: last holds whatever arguments the most recent hook received, here
        // the list of groups.
        DinnerBellCustomerGroup listed = ((List<DinnerBellCustomerGroup>) last[0]).get(0);
        assertEquals("FRIDAY CREW", listed.getGroupName());
        assertTrue(listed.isOwner());
        hook(manager.loadCustomerGroupsShareLink(owner), CustomerGroupCallback.class);
        // The server's share link carries the group id in a join path followed by a query string.
        assertTrue(manager.getDinnerBellCustomer().getUrlToJoinGroup().contains("/dinnerbell/join/" + groupId + "?"));

        assertEquals("onSuccess", hook(manager.createGroupOrder(owner, groupOrder(groupId, "K1")), CustomerGroupOrdersCallback.class));
        assertEquals("onSuccess", hook(manager.joinCustomerGroup(member, groupId, device("LUIS", "device-2")), CustomerGroupCallback.class));
        hook(manager.getGroupOrderListByGroupId(member, groupId), GroupOrderListCallback.class);
        // The member's first listed order is stored in the manager, and the owner's ring on the
        // next line depends on it.
        manager.setDinnerBellGroupOrder(((List<DinnerBellGroupOrder>) last[0]).get(0));
        assertEquals("onSuccess", hook(manager.ringDinnerBell(owner), CustomerGroupOrdersCallback.class));
        assertEquals(OrderStatus.RANG_BELL, ((DinnerBellGroupOrder) last[0]).getStatus());

        // The member checks in by device id, and the returned order carries the attendance list,
        // where index 1 is the member who joined after the owner.
        assertEquals("onSuccess", hook(manager.groupOrderMemberCheckIn(member, MemberAttendance.LATE, "device-2"), CustomerGroupMemberCallback.class));
        DinnerBellGroupOrder.OrderAttendance luis = ((DinnerBellGroupOrder) last[0]).getOrderAttendance().get(1);
        assertEquals("LUIS", luis.getGroupMemberName());
        assertEquals(MemberAttendance.LATE, luis.getAttendanceStatus());
        // Order key K1 was created above, so the owner's status is reported as having an active
        // order.
        assertEquals("onDinnerBellCustomerWithActiveOrder", hook(manager.loadCustomerStatus(owner, "K1", null), CustomerTrackCallback.class));
    }

    @Test
    public void onlyASignedInCustomerWithoutAGroupCreatesOneWithACleanName() {
        // The refusals are checked in sequence: a session without a token is forbidden, and the
        // server rejects a name it flags as profane.
        assertEquals("onForbidden", hook(manager.createCustomerGroups(member, "CREW", "LUIS"), CreateCustomerGroupCallback.class));
        assertEquals("onProfanityUsed", hook(manager.createCustomerGroups(owner, "HELL RAISERS", "ANA"), CreateCustomerGroupCallback.class));
        // The status check comes before any group exists, so the owner is reported as no
        // dinner-bell customer.
        assertEquals("onNoDinnerBellCustomer", hook(manager.loadCustomerStatus(owner, null, null), CustomerTrackCallback.class));
        hook(manager.createCustomerGroups(owner, "CREW", "ANA"), CreateCustomerGroupCallback.class);
        // A second group for the same owner is refused through onGroupNameAlreadyExists even
        // though the name differs.
        assertEquals("onGroupNameAlreadyExists", hook(manager.createCustomerGroups(owner, "OTHER", "ANA"), CreateCustomerGroupCallback.class));
        // K9 was never created as a group order, so the owner has a group but no active order.
        assertEquals("onDinnerBellCustomerNoActiveOrder", hook(manager.loadCustomerStatus(owner, "K9", null), CustomerTrackCallback.class));
    }

    @Test
    public void onlyTheOwnerRingsAndOnlyMembersAnswer() {
        hook(manager.createCustomerGroups(owner, "CREW", "ANA"), CreateCustomerGroupCallback.class);
        String groupId = manager.getDinnerBellCustomer().getId();
        // device-3 never joined, so reading the group with it is forbidden.
        assertEquals("onForbidden", hook(manager.getCustomerGroup(member, groupId, "device-3"), CustomerGroupCallback.class));
        hook(manager.joinCustomerGroup(member, groupId, device("LUIS", "device-2")), CustomerGroupCallback.class);
        hook(manager.createGroupOrder(owner, groupOrder(groupId, "K1")), CustomerGroupOrdersCallback.class);
        // The member cannot ring the bell: only the owner's ring succeeds.
        assertEquals("onForbidden", hook(manager.ringDinnerBell(member), CustomerGroupOrdersCallback.class));
        // Checking in with a device that is not in the group reports the member as not found.
        assertEquals("onMemberNotFound", hook(manager.groupOrderMemberCheckIn(member, MemberAttendance.ATTENDING, "device-3"), CustomerGroupMemberCallback.class));
        // G404 was never created, so listing its orders reports the group as not found.
        assertEquals("onGroupNotFound", hook(manager.getGroupOrderListByGroupId(owner, "G404"), GroupOrderListCallback.class));
    }

    /**
     * Holds the arguments of the last callback method heard; it is overwritten on every call that
     * hook runs.
     */
    private Object[] last;

    /** Runs the response's callback; gives the hook it heard and keeps its arguments. */
    private <C> String hook(Response<C> response, Class<C> type) {
        // A one-element array lets the lambda store the method name, because a local String cannot
        // be assigned inside it.
        String[] name = new String[1];
        // Every method called on the proxy is recorded as the hook and returns null; hook relies
        // on execute calling back before it returns.
        response.setCallback(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    name[0] = method.getName();
                    last = args;
                    return null;
                }))).execute();
        // Returns null if execute returns without invoking any callback method.
        return name[0];
    }

    private static MultiCustomerSession session(Customer customer) {
        MultiCustomerSession session = new MultiCustomerSession();
        session.setMarket(Market.MEXICO);
        session.setCustomer(customer);
        return session;
    }

    private AuthorizedCustomer signIn(String email, String password) throws Exception {
        AuthorizedCustomer customer = new AuthorizedCustomer();
        // Fetches a token from the server's "as/" path for client "app" with scope "customer".
        // Only the token is set on the customer.
        customer.setOauthToken(new SpringOAuthDataSource(new RestTemplate(), server.baseUrl() + "as/").getOAuthToken(
                new OAuthCredentialsRequest("app", email, password, Collections.singletonList("customer")), Market.MEXICO, null));
        return customer;
    }

    private static DinnerBellCreateGroupOrderDTO groupOrder(String groupId, String orderKey) {
        DinnerBellCreateGroupOrderDTO dto = new DinnerBellCreateGroupOrderDTO();
        dto.setCustomerGroupId(groupId);
        dto.setOrderKey(orderKey);
        // Uses store 7101, the same store number the back-end replacement serves in the ordering
        // tests.
        dto.setStoreNumber("7101");
        return dto;
    }

    private static DinnerBellMemberDTO device(String name, String advertisingId) {
        DinnerBellMemberDTO dto = new DinnerBellMemberDTO();
        dto.setName(name);
        dto.setAdvertisementId(advertisingId);
        return dto;
    }
}
