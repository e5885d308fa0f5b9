package com.bralenor.product.menu.activites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.App;
import com.bralenor.LaunchState;
import com.bralenor.utils.OrderHandler;
import com.vallerel.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The menu, after a store was picked for carryout (the order and its store's menu in the session). */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LaunchState.start();
        assertEquals(0, OrderHandler.createOrderForCarryout(App.getInstance().getSession(), "7101").getStatus());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheStoresCategoriesAndATapOpensTheCategorysProducts() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView grid = activity.findViewById(R.id.menu_new_recycler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(3, grid.getChildCount());
        TextView pizzas = grid.getChildAt(0).findViewById(R.id.menu_new_item_tv);
        assertEquals("Pizzas", pizzas.getText().toString());

        grid.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuListActivity.class.getName(), next.getComponent().getClassName());
    }
}
