/*
 * Hosts CouponsAdapter in a RecyclerView inside HomeCategoryFlowActivity and ends countdowns
 * without waiting for a timer. A bound row's countdown view hands out its finish callback, and
 * invoking that callback removes the coupon from the list the adapter was given. The first test
 * builds four flash coupons A to D and ends A and D out of turn, then ends one more under a filter
 * before clearing the filter, checking the list after each stage. The second test binds one holder
 * to a bare coupon and then to a full one, and checks that the reused row shows the full coupon's
 * text and price.
 */
package com.bralenor.coupon;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.App;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.activities.HomeCategoryFlowActivity;
import com.bralenor.coupon.adapter.CouponsAdapter;
import com.bralenor.coupon.model.CouponFilter;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.views.CouponCountdownView;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Flash coupons leave the coupon list as their countdowns end, in whatever order that is; a row
 * that the list reuses shows what its new coupon has.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiringCouponsTest {

    @Test
    public void anExpiredCouponLeavesTheListAfterEarlierRemovalsAndFiltersAndComesBackWithNoOther() {
        App.getInstance().getSession().setApplicationConfiguration(new ApplicationConfiguration());
        HomeCategoryFlowActivity host = Robolectric.buildActivity(HomeCategoryFlowActivity.class,
                new Intent(App.getInstance(), HomeCategoryFlowActivity.class)).setup().get();
        List<Coupon> coupons = new ArrayList<>();
        for (String code : new String[] {"A", "B", "C", "D"}) {
            Coupon coupon = new Coupon();
            coupon.setCode(code);
            coupon.setName("Coupon " + code);
            coupon.setDescription("");
            coupon.getTags().setCalorieText("");
            coupon.getTags().setFlashDeal(true);
            coupon.getTags().setExpiresOn("2099-01-01");
            coupons.add(coupon);
        }
        // The adapter gets this copy and removes expired coupons from it in place, while coupons
        // keeps all four for building the expected lists.
        List<Coupon> shown = new ArrayList<>(coupons);
        // no listener, as the national list gives none: the adapter tells the list itself
        CouponsAdapter adapter = new CouponsAdapter(shown, false, null, null, true, "GMT-06:00", coupon -> null, null);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        layOut(list);
        Function0<?> expireA = countdown(list, 0);
        // Both callbacks are taken before any removal, while A sits at position 0 and D at
        // position 3.
        Function0<?> expireD = countdown(list, 3);

        expireA.invoke();
        layOut(list);
        expireD.invoke(); // bound at 3, now at 2
        layOut(list);
        // A and D are gone, leaving [B, C], so D's callback removed D even though A's removal had
        // moved it from index 3 to index 2.
        assertEquals(Arrays.asList(coupons.get(1), coupons.get(2)), shown);

        adapter.applyFilter(new CouponFilter("Feeds 1 to 2", "Feeds1To2", Collections.singletonList("B")));
        layOut(list);
        // Under the filter, row 0 is B. Ending it and then clearing the filter leaves [C], so the
        // removal reached the full list and clearing the filter did not bring B back.
        countdown(list, 0).invoke();
        adapter.applyFilter(new CouponFilter("All", "All", Collections.emptyList()));
        assertEquals(Collections.singletonList(coupons.get(2)), shown);
    }

    @Test
    public void aRowReusedForACouponWithNameDescriptionAndPriceShowsThem() {
        App.getInstance().getSession().setApplicationConfiguration(new ApplicationConfiguration());
        HomeCategoryFlowActivity host = Robolectric.buildActivity(HomeCategoryFlowActivity.class,
                new Intent(App.getInstance(), HomeCategoryFlowActivity.class)).setup().get();
        Coupon bare = new Coupon();
        bare.setCode("A");
        bare.setName("");
        bare.setDescription("");
        bare.getTags().setCalorieText("");
        Coupon full = new Coupon();
        full.setCode("B");
        full.setName("Two medium pizzas");
        full.setDescription("Any toppings");
        full.getTags().setCalorieText("");
        full.getTags().setBasePrice("9.99");
        CouponsAdapter adapter = new CouponsAdapter(new ArrayList<>(Arrays.asList(bare, full)), false, null, null, false, "GMT-06:00", coupon -> null, null);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // One holder is created for item 0's view type and bound twice, first to the bare coupon
        // and then to the full one, as a RecyclerView does when it reuses a row.
        CouponsAdapter.CouponsHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);

        // All three views must be VISIBLE after the second bind, so nothing the first bind set for
        // the empty name and description may carry over.
        for (int id : new int[] {R.id.coupon_list_tv_coupon_name, R.id.coupon_list_tv_coupon_description, R.id.coupon_list_tv_coupon_price}) {
            assertEquals(View.VISIBLE, holder.itemView.findViewById(id).getVisibility());
        }
    }

    /**
     * The exact 1080x4000 size leaves room for every row. Calling this after each change keeps the
     * laid-out holders in line with the current adapter positions.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * findViewHolderForAdapterPosition returns null when no laid-out row has that position, and
     * this call then throws.
     */
    private static Function0<?> countdown(RecyclerView list, int position) {
        return ((CouponCountdownView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.coupon_list_countdown_view)).getFinishTimerCallback();
    }
}
