/*
 * Calls the dinner-bell service and turns each HTTP outcome into an int status plus a callback
 * hook. Every request goes through exchange, which adds the JSON content type, the session
 * customer's OAuth token and the kept advertising id. It returns an Answer holding a status and,
 * on success, the raw body, which Answer.read parses with Gson only then. response wraps the
 * status with a hook that picks the callback method, and failed handles the common failures. Most
 * calls returning one group or one group order make it current on success; calls on the current
 * one need it loaded first, else they answer -404 without a request.
 */
package com.bralenor.dinnerbell.manager;

import com.bralenor.android.sdk.common.ConfigProvider;
import com.bralenor.android.sdk.data.http.power.PowerRestClient;
import com.bralenor.dinnerbell.manager.callback.CreateCustomerGroupCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupListCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupMemberCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupOrdersCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerTrackCallback;
import com.bralenor.dinnerbell.manager.callback.DinnerBellCallback;
import com.bralenor.dinnerbell.manager.callback.DinnerBellPushUpdateCallback;
import com.bralenor.dinnerbell.manager.callback.GroupOrderListCallback;
import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.DinnerBellMemberDTO;
import com.bralenor.dinnerbell.model.MemberAttendance;
import com.bralenor.dinnerbell.model.PushPreferenceDTO;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * The dinner-bell service (dinnerbell/ under the back end's base URL): customer groups, their
 * members and the group orders that owners share with them. It keeps the group and the group
 * order last loaded, which the screens read back. The caller is the session's customer (its
 * OAuth token) and the device's advertising id (the last one given, for calls that take none).
 * Status codes: 0 success, -1 no answer, -2 member not found, else the HTTP status negated (-400,
 * -403, -404, -409 group already exists, -422 profanity, -503 service down).
 */
public class DinnerBellManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(DinnerBellManager.class);
    /**
     * SUCCESS, FAILURE and MEMBER_NOT_FOUND are set by exchange itself; the others equal the
     * negated HTTP code that exchange returns, so a 409 becomes -409 and compares equal to
     * ALREADY_EXISTS.
     */
    private static final int SUCCESS = 0;
    private static final int FAILURE = -1;
    private static final int MEMBER_NOT_FOUND = -2;
    private static final int BAD_REQUEST = -400;
    private static final int FORBIDDEN = -403;
    private static final int NOT_FOUND = -404;
    private static final int ALREADY_EXISTS = -409;
    private static final int PROFANITY = -422;
    private static final int SERVICE_DOWN = -503;
    /**
     * Gson needs the full generic type to build elements of the right class; a plain List.class
     * would give untyped maps.
     */
    private static final Type GROUP_LIST = new TypeToken<List<DinnerBellCustomerGroup>>() { }.getType();
    private static final Type ORDER_LIST = new TypeToken<List<DinnerBellGroupOrder>>() { }.getType();

    private static DinnerBellManager sInstance;

    /**
     * The current group: replaced by each successful call through keepCustomer and cleared by a
     * successful delete; currentGroup builds its paths from its id.
     */
    private DinnerBellCustomer mDinnerBellCustomer;
    /**
     * The current group order: set by successful order calls, by loadCustomerStatus and by the
     * setter; ringDinnerBell and groupOrderMemberCheckIn act on its id.
     */
    private DinnerBellGroupOrder mDinnerBellGroupOrder;
    /** The device's advertising id as last given; calls that take none send it. */
    private String mAdvertisingId;

    /**
     * Created lazily under the class lock, so every caller shares the same current group, group
     * order and kept advertising id.
     */
    public static synchronized DinnerBellManager getInstance() {
        if (sInstance == null) {
            sInstance = new DinnerBellManager();
        }
        return sInstance;
    }

    public DinnerBellCustomer getDinnerBellCustomer() {
        return mDinnerBellCustomer;
    }

    public DinnerBellGroupOrder getDinnerBellGroupOrder() {
        return mDinnerBellGroupOrder;
    }

    /**
     * Lets a screen choose the order that ringDinnerBell and check-in act on, without a request.
     */
    public void setDinnerBellGroupOrder(DinnerBellGroupOrder groupOrder) {
        mDinnerBellGroupOrder = groupOrder;
    }

    /** The customer's groups; -404 when the customer is in none. */
    public Response<CustomerGroupListCallback> getCustomerGroupList(Session session, String advertisingId) {
        // The list is read only on success, so it is null for any failure status.
        Answer answer = exchange(session, HttpMethod.GET, "customers/groups", null, advertisingId);
        List<DinnerBellCustomerGroup> groups = answer.read(GROUP_LIST);
        return response(answer.status, callback -> {
            // -404 is routed to onGroupNotFound before failed would turn it into onFailure.
            if (answer.status == NOT_FOUND) {
                callback.onGroupNotFound();
            } else if (!failed(answer.status, callback)) {
                callback.onSuccess(groups);
            }
        });
    }

    /** Creates the customer's group, which becomes the current one. */
    public Response<CreateCustomerGroupCallback> createCustomerGroups(Session session, String groupName, String ownerName) {
        // Only the group name and the owner's name are set; the other fields of the body stay
        // null.
        DinnerBellCustomer group = new DinnerBellCustomer();
        group.setName(groupName);
        DinnerBellCustomer.Member owner = new DinnerBellCustomer.Member();
        owner.setName(ownerName);
        group.setOwner(owner);
        // No advertising id is passed, so the header carries the one kept from an earlier call, if
        // any.
        Answer answer = exchange(session, HttpMethod.POST, "groups", group, null);
        DinnerBellCustomer created = keepCustomer(answer);
        return response(answer.status, callback -> {
            // 409 and 422 get their own callbacks; any other non-success status goes through
            // failed.
            if (answer.status == ALREADY_EXISTS) {
                callback.onGroupNameAlreadyExists();
            } else if (answer.status == PROFANITY) {
                callback.onProfanityUsed();
            } else if (!failed(answer.status, callback)) {
                callback.onSuccess(created);
            }
        });
    }

    /** Loads one group, which becomes the current one. */
    public Response<CustomerGroupCallback> getCustomerGroup(Session session, String groupId, String advertisingId) {
        // groupResponse makes the loaded group current on success and reports -404 as
        // onGroupNotFound.
        return groupResponse(exchange(session, HttpMethod.GET, "groups/" + groupId, null, advertisingId));
    }

    /** Joins the group as the given member; the joined group becomes the current one. */
    public Response<CustomerGroupCallback> joinCustomerGroup(Session session, String groupId, DinnerBellMemberDTO member) {
        // The member's own advertising id is sent and kept for later calls.
        return groupResponse(exchange(session, HttpMethod.POST, "groups/" + groupId + "/members", member,
                member.getAdvertisementId()));
    }

    /** Fills the current group's link to join it. */
    public Response<CustomerGroupCallback> loadCustomerGroupsShareLink(Session session) {
        // The answer's group, with its link, replaces the current one on success; with no current
        // group this is a local -404.
        return groupResponse(currentGroup(session, HttpMethod.GET, "/link", null));
    }

    /** Deletes the current group (its owner only); nothing is current afterwards. */
    public Response<CustomerGroupCallback> deleteCustomerGroup(Session session, String advertisingId) {
        Answer answer = currentGroup(session, HttpMethod.DELETE, "", advertisingId);
        DinnerBellCustomer deleted = answer.read(DinnerBellCustomer.class);
        // Only a successful delete clears both; afterwards current-group and current-order calls
        // answer -404 locally.
        if (answer.status == SUCCESS) {
            mDinnerBellCustomer = null;
            mDinnerBellGroupOrder = null;
        }
        // customerResponse rather than groupResponse, so the deleted group does not become current
        // again.
        return customerResponse(answer.status, deleted);
    }

    /** Takes a member out of the current group: the owner takes anyone out, a member itself. */
    public Response<CustomerGroupCallback> deleteMemberFromCustomerGroup(Session session, String memberId, String advertisingId) {
        // On success the group in the answer replaces the current one.
        return groupResponse(currentGroup(session, HttpMethod.DELETE, "/members/" + memberId, advertisingId));
    }

    /** The group's open group orders; -404 when it has none. */
    public Response<GroupOrderListCallback> getGroupOrderListByGroupId(Session session, String groupId) {
        Answer answer = exchange(session, HttpMethod.GET, "groups/" + groupId + "/orders", null, null);
        List<DinnerBellGroupOrder> orders = answer.read(ORDER_LIST);
        // An empty or missing list is reported as -404: status 0 with [] gives onGroupNotFound,
        // while -403 stays -403 and reaches onForbidden.
        int status = answer.status == SUCCESS && (orders == null || orders.isEmpty()) ? NOT_FOUND : answer.status;
        return response(status, callback -> {
            if (status == NOT_FOUND) {
                callback.onGroupNotFound();
            } else if (!failed(status, callback)) {
                callback.onSuccess(orders);
            }
        });
    }

    /** Shares a placed order with a group; the group order becomes the current one. */
    public Response<CustomerGroupOrdersCallback> createGroupOrder(Session session, DinnerBellCreateGroupOrderDTO dto) {
        // The DTO is sent as JSON; the group order in the answer becomes current on success.
        return orderResponse(exchange(session, HttpMethod.POST, "orders", dto, null));
    }

    /**
     * Loads one group order, which becomes current on success; -2 has no callback of its own here,
     * so failed reports it as onFailure.
     */
    public Response<CustomerGroupOrdersCallback> getGroupOrderByGroupOrderId(Session session, String groupOrderId, String advertisingId) {
        return orderResponse(exchange(session, HttpMethod.GET, "orders/" + groupOrderId, null, advertisingId));
    }

    /** The owner rings the bell of the current group order. */
    public Response<CustomerGroupOrdersCallback> ringDinnerBell(Session session) {
        // With no current group order, a local -404 is reported as onGroupNotFound and leaves
        // nothing current.
        if (mDinnerBellGroupOrder == null) {
            return orderResponse(new Answer(NOT_FOUND, null));
        }
        return orderResponse(exchange(session, HttpMethod.POST, "orders/" + mDinnerBellGroupOrder.getId() + "/ring", null, null));
    }

    /** The device's member answers the bell of the current group order. */
    public Response<CustomerGroupMemberCallback> groupOrderMemberCheckIn(Session session, MemberAttendance attendance, String advertisingId) {
        // Same local -404 with no current group order; the body is a one-entry map, so the JSON
        // has the single key attendanceStatus.
        Answer answer = mDinnerBellGroupOrder == null ? new Answer(NOT_FOUND, null)
                : exchange(session, HttpMethod.PUT, "orders/" + mDinnerBellGroupOrder.getId() + "/attendance",
                        Collections.singletonMap("attendanceStatus", attendance), advertisingId);
        DinnerBellGroupOrder order = keepOrder(answer);
        return response(answer.status, callback -> {
            // -2 comes from exchange on a 404 whose body names MemberNotFound, so it is checked
            // before the plain -404.
            if (answer.status == MEMBER_NOT_FOUND) {
                // Passes the argument given here, which is null when the caller relied on the kept
                // id.
                callback.onMemberNotFound(advertisingId);
            } else if (answer.status == NOT_FOUND) {
                callback.onGroupNotFound();
            } else if (!failed(answer.status, callback)) {
                callback.onSuccess(order);
            }
        });
    }

    /** Turns dinner-bell pushes on or off for the device. */
    public Response<DinnerBellPushUpdateCallback> updatePushPreference(Session session, PushPreferenceDTO pushPreference) {
        // The DTO's advertising id is also sent as the header and kept.
        Answer answer = exchange(session, HttpMethod.PUT, "push-preferences", pushPreference, pushPreference.getAdvertisementId());
        // The hook calls nothing, since the callback type declares no methods; the status is the
        // whole result.
        return response(answer.status, callback -> { });
    }

    /**
     * Where the customer stands: the group it owns and that group's order with the given key (any
     * open one without a key), which becomes the current group order.
     */
    public Response<CustomerTrackCallback> loadCustomerStatus(Session session, String orderKey, String advertisingId) {
        Answer groups = exchange(session, HttpMethod.GET, "customers/groups", null, advertisingId);
        // -404 passes on: read then returns null and the loop sees an empty list, ending in
        // onNoDinnerBellCustomer. Any other failure ends in onFailure.
        if (groups.status != SUCCESS && groups.status != NOT_FOUND) {
            return response(groups.status, CustomerTrackCallback::onFailure);
        }
        DinnerBellCustomerGroup owned = null;
        List<DinnerBellCustomerGroup> list = groups.read(GROUP_LIST);
        for (DinnerBellCustomerGroup group : list == null ? Collections.<DinnerBellCustomerGroup>emptyList() : list) {
            // The first group the customer owns wins; groups it is only a member of are skipped.
            if (group.isOwner()) {
                owned = group;
                break;
            }
        }
        if (owned == null) {
            return response(NOT_FOUND, CustomerTrackCallback::onNoDinnerBellCustomer);
        }
        // A final copy so the lambdas below can capture it.
        DinnerBellCustomerGroup group = owned;
        Answer orders = exchange(session, HttpMethod.GET, "groups/" + group.getGroupId() + "/orders", null, advertisingId);
        // Unlike getGroupOrderListByGroupId, a -404 here also ends in
        // onFailureCheckingActiveOrder.
        if (orders.status != SUCCESS) {
            return response(orders.status, callback -> callback.onFailureCheckingActiveOrder(group));
        }
        List<DinnerBellGroupOrder> groupOrders = orders.read(ORDER_LIST);
        for (DinnerBellGroupOrder order : groupOrders == null ? Collections.<DinnerBellGroupOrder>emptyList() : groupOrders) {
            // A null key takes the first order; with key "K1" and orders keyed "K0" and "K1", the
            // second becomes current. The current group is left untouched here.
            if (orderKey == null || orderKey.equals(order.getOrderKey())) {
                mDinnerBellGroupOrder = order;
                return response(SUCCESS, callback -> callback.onDinnerBellCustomerWithActiveOrder(order));
            }
        }
        // Status 0 even though no order matched; the current group order is neither set nor
        // cleared.
        return response(SUCCESS, callback -> callback.onDinnerBellCustomerNoActiveOrder(group));
    }

    /**
     * The suffix is empty or starts with a slash, so "/link" gives groups/{id}/link; no body is
     * sent.
     */
    private Answer currentGroup(Session session, HttpMethod method, String path, String advertisingId) {
        if (mDinnerBellCustomer == null) {
            return new Answer(NOT_FOUND, null);
        }
        return exchange(session, method, "groups/" + mDinnerBellCustomer.getId() + path, null, advertisingId);
    }

    private DinnerBellCustomer keepCustomer(Answer answer) {
        // Parses before checking, so the caller gets the parsed group or null; a failure leaves
        // the previous current group in place.
        DinnerBellCustomer customer = answer.read(DinnerBellCustomer.class);
        if (answer.status == SUCCESS) {
            mDinnerBellCustomer = customer;
        }
        return customer;
    }

    private DinnerBellGroupOrder keepOrder(Answer answer) {
        // As keepCustomer, for the current group order.
        DinnerBellGroupOrder order = answer.read(DinnerBellGroupOrder.class);
        if (answer.status == SUCCESS) {
            mDinnerBellGroupOrder = order;
        }
        return order;
    }

    private Response<CustomerGroupCallback> groupResponse(Answer answer) {
        return customerResponse(answer.status, keepCustomer(answer));
    }

    /**
     * Also used by deleteCustomerGroup, whose deleted group must not become current.
     */
    private static Response<CustomerGroupCallback> customerResponse(int status, DinnerBellCustomer customer) {
        return response(status, callback -> {
            if (status == NOT_FOUND) {
                callback.onGroupNotFound();
            } else if (!failed(status, callback)) {
                callback.onSuccess(customer);
            }
        });
    }

    private Response<CustomerGroupOrdersCallback> orderResponse(Answer answer) {
        DinnerBellGroupOrder order = keepOrder(answer);
        return response(answer.status, callback -> {
            if (answer.status == NOT_FOUND) {
                callback.onGroupNotFound();
            } else if (!failed(answer.status, callback)) {
                callback.onSuccess(order);
            }
        });
    }

    /** Tells the callback of a failure; false on success. */
    private static boolean failed(int status, DinnerBellCallback callback) {
        // Statuses not listed go to onFailure: -409 in a group lookup, or -2 in an order lookup,
        // ends there.
        switch (status) {
            case SUCCESS:
                return false;
            case BAD_REQUEST:
                callback.onBadRequest();
                break;
            case FORBIDDEN:
                callback.onForbidden();
                break;
            case SERVICE_DOWN:
                callback.onServiceDown();
                break;
            default:
                callback.onFailure();
                break;
        }
        return true;
    }

    /**
     * The hook runs with whatever callback setCallback receives, once the returned
     * CallbackExecutor executes; status is fixed when the Response is created.
     */
    private static <C> Response<C> response(int status, Consumer<C> hook) {
        return new Response<C>(status) {
            @Override
            public CallbackExecutor<C> setCallback(C callback) {
                return new CallbackExecutor<C>(callback, status) {
                    @Override
                    protected void execute(C callback) {
                        hook.accept(callback);
                    }
                };
            }
        };
    }

    /** Calls the service as the session's customer and the device; never throws. */
    private Answer exchange(Session session, HttpMethod method, String path, Object body, String advertisingId) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        Customer customer = CustomerAgent.getCustomer(session);
        // Only an authorized customer carries a token; others are sent without Authorization.
        OAuthToken token = customer instanceof AuthorizedCustomer ? ((AuthorizedCustomer) customer).getOauthToken() : null;
        if (token != null) {
            // A token of type "Bearer" with access token "abc" gives "Bearer abc".
            headers.set("Authorization", String.format("%s %s", token.getType(), token.getAccessToken()));
        }
        // A non-blank id replaces the kept one; null or blank keeps the previous one, so later
        // calls without an id still send the device's id.
        if (StringUtil.isNotBlank(advertisingId)) {
            mAdvertisingId = advertisingId;
        }
        if (StringUtil.isNotBlank(mAdvertisingId)) {
            headers.set("Advertisement-Id", mAdvertisingId);
        }
        // Calls without a body send a null entity body.
        HttpEntity<String> entity = new HttpEntity<>(body == null ? null : Gsons.DEFAULT_GSON.toJson(body), headers);
        try {
            HttpEntity<String> answer = PowerRestClient.getInstance().getRestTemplate()
                    .exchange(ConfigProvider.getRootURL() + "dinnerbell/" + path, method, entity, String.class);
            return new Answer(SUCCESS, answer.getBody());
        } catch (HttpStatusCodeException e) {
            int code = e.getStatusCode().value();
            // A 404 is told apart from a missing group only by the body text.
            if (code == 404 && e.getResponseBodyAsString().contains("MemberNotFound")) {
                return new Answer(MEMBER_NOT_FOUND, null);
            }
            // 401 becomes -403, any 5xx becomes -503, other codes are negated: 409 gives -409,
            // while 418 gives -418, which failed reports as onFailure.
            return new Answer(code == 401 ? FORBIDDEN : code >= 500 ? SERVICE_DOWN : -code, null);
        } catch (RuntimeException e) {
            LOGGER.warn("Dinner bell call failed: {} {}", method, path, e);
            return new Answer(FAILURE, null);
        }
    }

    /**
     * A status and the raw body; the body is non-null only when the request succeeded.
     */
    private static final class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }

        <T> T read(Type type) {
            // Parses only a successful answer with a body; every failure reads as null, so callers
            // need no separate check.
            return status == SUCCESS && body != null ? Gsons.DEFAULT_GSON.fromJson(body, type) : null;
        }
    }
}
