/*
 * Inflates its layout once. bind then fills in the name, e-mail and phone from the customer and
 * routes taps on the edit link and the footer to the two listener methods. bind does not read the
 * viewMode argument. showDriverSafety only reveals the note and nothing here hides it again, so a
 * view that is bound again keeps the note showing.
 */
package com.bralenor.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.customer.Customer;
import com.vallerel.R;

/**
 * The signed-in checkout's summary of the customer: name, e-mail and phone, an edit link and a
 * footer. The driver safety note shows when asked for.
 */
public class CustomerPersonalInformationView extends LinearLayout {

    public enum ViewMode {
        DEFAULT
    }

    public interface CustomerPersonalInformationClickListener {
        void onPersonalInformationClicked();

        void onPersonalInformationFooterClicked();
    }

    public CustomerPersonalInformationView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_customer_personal_information, this);
    }

    public void bind(Customer customer, ViewMode viewMode, CustomerPersonalInformationClickListener listener) {
        // A missing part becomes empty and the trim drops the leftover space: a first name "Ana"
        // with no last name gives "Ana", and no names at all give "".
        String name = (customer.getFirstName() == null ? "" : customer.getFirstName())
                + " " + (customer.getLastName() == null ? "" : customer.getLastName());
        ((TextView) findViewById(R.id.customer_personal_information_tv_name)).setText(name.trim());
        ((TextView) findViewById(R.id.customer_personal_information_tv_email)).setText(customer.getEmail());
        ((TextView) findViewById(R.id.customer_personal_information_tv_phone)).setText(customer.getPhone());
        // Each bind replaces both click handlers with ones bound to the new listener. A null
        // listener is only noticed when a tap throws.
        findViewById(R.id.customer_personal_information_tv_edit).setOnClickListener(view -> listener.onPersonalInformationClicked());
        findViewById(R.id.customer_personal_information_tv_footer).setOnClickListener(view -> listener.onPersonalInformationFooterClicked());
    }

    public void showDriverSafety() {
        findViewById(R.id.customer_personal_information_tv_driver_safety).setVisibility(View.VISIBLE);
    }
}
