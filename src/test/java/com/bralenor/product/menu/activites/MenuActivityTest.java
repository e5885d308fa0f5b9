/*
 * Runs the menu screen with a launch state from LaunchState.start and a carryout order for store
 * 7101 created in the session before each test. One test lays out the category grid, checks its
 * first category, and checks that tapping it starts the product list. The other two drive a
 * UserTaps user through a pepperoni pizza's crust, size and toppings. They then read the session's
 * order lines and each topping's weight or side from its topping option list.
 */
package com.bralenor.product.menu.activites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.App;
import com.bralenor.LaunchState;
import com.bralenor.UserTaps;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.utils.OrderHandler;
import com.vallerel.R;

import java.time.Duration;
import java.util.List;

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
        // Creating the order must return status 0, since the menu reads the order and its store's
        // menu from the session.
        assertEquals(0, OrderHandler.createOrderForCarryout(App.getInstance().getSession(), "7101").getStatus());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheStoresCategoriesAndATapOpensTheCategorysProducts() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // One second of main-looper time lets the menu's loading post its results before the grid
        // is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView grid = activity.findViewById(R.id.menu_new_recycler_view);
        grid.measure(0, 0);
        // Measuring and laying out the grid creates its cells as children; 5 counts the cells that
        // fit in 1080 by 1920.
        grid.layout(0, 0, 1080, 1920);
        assertEquals(5, grid.getChildCount());
        TextView pizzas = grid.getChildAt(0).findViewById(R.id.menu_new_item_tv);
        assertEquals("Pizzas", pizzas.getText().toString());

        grid.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPizzaIsBuiltWithCrustSizeAndToppingsKeepsItsSauceAndTakesTheCheeseOffered() {
        UserTaps user = new UserTaps(MenuActivity.getActivityIntent(App.getInstance()));
        user.tap("Pizzas").tap("Pepperoni Pizza").tap("Thin Crust").tap("Large");
        assertEquals(3, user.find("Tap to remove").size()); // its sauce, cheese and pepperoni
        user.tap("Tap to add", 1).tap("ADD TO ORDER").tap("Yes, cheese it up"); // ham; no no-sauce question

        List<OrderProduct> lines = App.getInstance().getSession().getOrderProducts();
        // Exactly one order line is expected, with the variant code for the crust and size picked.
        assertEquals(1, lines.size());
        assertEquals("14THPEP", lines.get(0).getVariantCode());
        assertEquals(1f, weight(lines.get(0), "X"), 0);
        // The cheese taken when offered shows as weight 1.5 rather than 1.
        assertEquals(1.5f, weight(lines.get(0), "C"), 0); // extra
        assertEquals(1f, weight(lines.get(0), "H"), 0);
        assertEquals(MenuActivity.class, user.current.getClass());
    }

    private static float weight(OrderProduct line, String code) {
        // findFirst().get() throws when no topping has the code, so a missing topping fails the
        // test; only the first weight distribution entry is read.
        return line.getToppingOptionList().stream().filter(t -> t.getCode().equals(code)).findFirst().get().getWeightDistribution().get(0).getWeight();
    }

    @Test
    public void aHalfAndHalfPizzaTakesTheSecondHalfsToppingsOnItsSideAndListsThemAgain() {
        UserTaps user = new UserTaps(MenuActivity.getActivityIntent(App.getInstance()));
        user.tap("Pizzas").tap("Pepperoni Pizza").tap("Hand Tossed").tap("Medium").tap("Half and half")
                .tap("Hawaiian Pizza").tap("Make it half and half");
        assertEquals(5, user.find("Tap to remove").size()); // drawn again: sauce, cheese, pepperoni, ham, pineapple
        user.tap("ADD TO ORDER").tap("No thanks");

        OrderProduct line = App.getInstance().getSession().getOrderProducts().get(0);
        // The topping taken from the second pizza must sit on the RIGHT side of the half-and-half
        // line.
        ToppingOption pineapple = line.getToppingOptionList().stream().filter(t -> t.getCode().equals("N")).findFirst().get();
        assertEquals("RIGHT", pineapple.getWeightDistribution().get(0).getSide().name());
    }
}
