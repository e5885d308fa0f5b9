/*
 * Binds the app's list adapters to hand-built model objects and checks the text of each row and
 * what each tap reports. Spinner and list-view adapters are driven directly through getView and
 * getDropDownView with no recycled view; RecyclerView adapters go through list(), which places
 * them in a laid-out RecyclerView on an activity so their rows exist as children. Taps are
 * recorded into one-element arrays or lists that the listeners write to.
 */
package com.bralenor.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.ecommerce.order.models.creditcard.CardInformation;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.views.upsell.UpsellBarView;
import com.vallerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * The Robolectric application, used to build the adapters and their parent views.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void spinnerAdaptersBindEachEntryToItsRow() {
        DateTimeAdapter adapter = new DateTimeAdapter(context, Arrays.asList("Today", "Tomorrow", "Friday"));
        FrameLayout parent = new FrameLayout(context);
        assertEquals(3, adapter.getCount());
        // A null convertView makes the adapter inflate a new row for position 1.
        assertEquals("Tomorrow", ((TextView) adapter.getView(1, null, parent)).getText().toString());
        assertEquals("Friday", ((TextView) adapter.getDropDownView(2, null, parent)).getText().toString());

        // the card expiry's month list: drop-down rows of the spinner's fixed size
        TextView month = (TextView) new SimpleSpinnerSpaceAdapter(context, android.R.layout.simple_spinner_item,
                new String[] {"01", "02"}).getDropDownView(1, null, parent);
        assertEquals("02", month.getText().toString());
        // The drop-down row's minimum height equals the credit layout's spinner dimension in
        // pixels.
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.spinner_layout_height_credit), month.getMinHeight());
    }

    @Test
    public void upsellBarBindsEachProductAndHandsTheTappedOneOn() {
        List<Product> products = new ArrayList<>();
        for (String name : new String[] {"Cheese Bread", "Cola"}) {
            Product product = new Product();
            product.setName(name);
            products.add(product);
        }
        // A one-element array lets the lambda write the tapped position; -1 means no tap seen yet.
        int[] tapped = {-1};
        UpsellBarView bar = new UpsellBarView(context);
        bar.bind(products, (position, shown) -> tapped[0] = position);
        // The bar's list keeps its rows in its first child.
        ViewGroup rows = (ViewGroup) ((ViewGroup) bar.findViewById(R.id.upsell_bar_list)).getChildAt(0);

        assertEquals(2, rows.getChildCount());
        assertEquals("Cola", text(rows.getChildAt(1), R.id.upsellBarName));
        rows.getChildAt(1).performClick();
        // The callback receives the tapped row's position, 1 for Cola.
        assertEquals(1, tapped[0]);
    }

    /**
     * Every store gets the same phone; only the address and open flag vary.
     */
    private static LocatorStore store(String address, boolean open) {
        LocatorStore store = new LocatorStore();
        store.setAddressDescription(address);
        store.setPhone("555-0100");
        store.setOpen(open);
        return store;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void storeListAdaptersBindEachStoreAndReportTheInfoTap() {
        // The boolean passed to the adapter is true here and false for the pickup adapter below;
        // the store-status line is shown here and hidden there.
        StoreListAdapter adapter = new StoreListAdapter(context,
                Arrays.asList(store("1 Main St", true), store("2 Oak Ave", false)), true);
        int[] tapped = {-1};
        adapter.setClickListener(index -> tapped[0] = index);
        FrameLayout parent = new FrameLayout(context);

        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);
        // Each getView call with no recycled view returns its own row.
        assertNotSame(first, second);
        // The number is the position plus one, so index 0 shows 1.
        assertEquals("1", text(first, R.id.store_item_tv_number));
        assertEquals("1 Main St", text(first, R.id.store_item_tv_address));
        assertEquals("Open now", text(first, R.id.store_item_tv_status));
        assertEquals("2 Oak Ave", text(second, R.id.store_item_tv_address));
        assertEquals("Closed now", text(second, R.id.store_item_tv_status));

        // The info button reports the store's index, not its number.
        second.findViewById(R.id.store_item_btn_info).performClick();
        assertEquals(1, tapped[0]);

        // the pickup map's list, without future ordering: no open/closed line
        View pickup = new StoreListPickupAdapter(context,
                Arrays.asList(store("1 Main St", true), store("2 Oak Ave", false)), false).getView(1, null, parent);
        assertEquals("2", text(pickup, R.id.store_item_tv_number));
        assertEquals("2 Oak Ave", text(pickup, R.id.store_item_tv_address));
        // The status line is hidden, not just left empty.
        assertEquals(View.GONE, pickup.findViewById(R.id.store_item_tv_status).getVisibility());
    }

    /** A list on a screen, laid out, as the screens show their adapters. */
    private static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        // A plain AppCompatActivity hosts the list so its rows inflate with an activity theme.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // No item animator, so changes apply at once on the next layout.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        return layOut(list);
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Measures and lays out at exactly 480 by 1600 pixels, room enough for every row in these
        // tests, so the child count equals the item count.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static CustomerAddress address(String name, String street) {
        CustomerAddress address = new CustomerAddress();
        address.setName(name);
        address.setStreet(street);
        // Every address gets the same city, which the street line appends.
        address.setCity("Springfield");
        return address;
    }

    @Test
    public void savedAddressAdapterBindsEachAddressAndHandsTheTappedOneOn() {
        SavedAddressAdapter adapter = new SavedAddressAdapter(context,
                Arrays.asList(address("Home", "1 Main St"), address("Work", "2 Oak Ave")));
        int[] picked = {-1};
        adapter.setListener(new SavedAddressAdapter.AdapterListener() {
            @Override public void onSavedAddressSelected(int index) { picked[0] = index; }
            @Override public void onUseOtherAddressSelected() { }
        });
        RecyclerView list = list(adapter);

        assertEquals(2, list.getChildCount());
        assertEquals("Work", text(list.getChildAt(1), R.id.saved_address_name));
        // The street line joins street and city with a comma and space.
        assertEquals("2 Oak Ave, Springfield", text(list.getChildAt(1), R.id.saved_address_street));
        list.getChildAt(1).performClick();
        assertEquals(1, picked[0]);
    }

    /**
     * Every card expires in month 4 of 2031, shown as 04/2031.
     */
    private static CreditCardPayment card(String name, String lastFour) {
        CreditCardPayment card = new CreditCardPayment();
        card.setName(name);
        card.setLastFour(lastFour);
        card.setExpirationMonth(4);
        card.setExpirationYear(2031);
        return card;
    }

    @Test
    public void savedPaymentAdapterListsTheCardsThenTheAddCardRow() {
        SavedPaymentAdapter adapter = new SavedPaymentAdapter(context,
                Arrays.asList(card("Visa", "1111"), card("Work", "4444")), true);
        List<String> heard = new ArrayList<>();
        adapter.setListener(new SavedPaymentAdapter.AdapterListener() {
            @Override public void onSavedPaymentSelected(int index) { heard.add("card " + index); }
            @Override public void onAddNewCardTapped() { heard.add("add"); }
        });
        RecyclerView list = list(adapter);

        // Three children: the two cards, then the add-card row last.
        assertEquals(3, list.getChildCount());
        assertEquals("Work •••• 4444", text(list.getChildAt(1), R.id.saved_payment_tv_name));
        assertEquals("04/2031", text(list.getChildAt(1), R.id.saved_payment_tv_expiry));
        list.getChildAt(1).performClick();
        list.getChildAt(2).findViewById(R.id.add_new_card_btn_add).performClick();
        // The row tap reports index 1, then the add button reports its own event.
        assertEquals(Arrays.asList("card 1", "add"), heard);
    }

    private static CardInformation cardInfo(String lastFour, String nickName, boolean isDefault) {
        CardInformation card = new CardInformation();
        card.setLast4Digits(lastFour);
        card.setNickName(nickName);
        card.setCardType("VISA");
        card.setDefaultCard(isDefault);
        return card;
    }

    @Test
    public void cardInformationAdapterSelectsTheDefaultCardThenTheTappedOne() {
        List<String> selected = new ArrayList<>();
        // A mutable ArrayList is passed to the adapter.
        CardInformationAdapter adapter = new CardInformationAdapter(new ArrayList<>(Arrays.asList(
                cardInfo("1111", "Home", false), cardInfo("4444", "Work", true))),
                card -> { selected.add(card.getLast4Digits()); return kotlin.Unit.INSTANCE; });
        RecyclerView list = list(adapter);

        // A row shows four stars, the last four digits and the nickname.
        assertEquals("**** 1111 Home", text(list.getChildAt(0), R.id.card_name));
        // Binding alone reports the default card (4444), before any tap.
        assertEquals(Arrays.asList("4444"), selected);
        list.getChildAt(0).findViewById(R.id.card_radio).performClick();
        // Lays out again so the rows rebind and the radio buttons show the new selection.
        layOut(list);
        assertEquals(Arrays.asList("4444", "1111"), selected);
        // Only the tapped card's radio button stays checked.
        assertEquals(true, ((android.widget.RadioButton) list.getChildAt(0).findViewById(R.id.card_radio)).isChecked());
        assertEquals(false, ((android.widget.RadioButton) list.getChildAt(1).findViewById(R.id.card_radio)).isChecked());
    }
}
