/*
 * A confirmation dialog driven by two flags, no cheese and no sauce. newInstance stores the flags
 * as arguments, and onAfterViews reads them back, derives an analytics group and a message, logs
 * the page view and wires the three controls. Edit Pizza logs the tap and dismisses. Add To Order
 * logs the tap and notifies the host, which becomes the listener only when it implements
 * NoCheeseNoSauceListener.
 */
package com.bralenor.product.builder.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralenor.StoreLocator.activity.DispatchingClickListener;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.utils.ToppingUtil;
import com.vallerel.R;

public class NoCheeseNoSauceDialogFragment extends BaseDialogFragment {
    /**
     * These are the argument keys, but newInstance and onAfterViews repeat the same text as
     * literals, so a change here must be made there too.
     */
    private static final String KEY_EXTRA_NO_CHEESE = "key_extra_no_cheese";
    private static final String KEY_EXTRA_NO_SAUCE = "key_extra_no_sauce";
    public static final String TAG = NoCheeseNoSauceDialogFragment.class.getSimpleName();
    @Nullable
    private NoCheeseNoSauceListener mListener;

    public interface NoCheeseNoSauceListener {
        void onNoCheeseSauceAddProductClicked();
    }

    /**
     * Stores the inverse of the checkbox: checked means do not show again, so the preference
     * becomes false. Each of the three group texts maps to its own preference, and an unmatched
     * group changes nothing. For a matching group, a view that is not a CheckBox throws
     * ClassCastException.
     */
    public static void onDontShowAgainClicked(View view, String group) {
        switch (group) {
            case "No Sauce":
                PreferenceProvider.getPreferencesHelper().setShowNoSauceDialog(!((CheckBox) view).isChecked());
                return;
            case "No Cheese and No Sauce":
                PreferenceProvider.getPreferencesHelper().setShowNoCheeseSauceDialog(!((CheckBox) view).isChecked());
                return;
            case "No Cheese":
                PreferenceProvider.getPreferencesHelper().setShowNoCheeseDialog(!((CheckBox) view).isChecked());
                return;
            default:
        }
    }

    /**
     * Logs the tap and notifies the host but does not dismiss the dialog. With no listener
     * attached, or after onDetach, only the event is logged.
     */
    void onAddToOrderClicked(String str, View view) {

Analytics.trackEvent(new Analytics.Builder("Cheese Sauce Confirmation",
                "Add To Order",
                "Tap"
                )
        .group(str)
        .build());

        NoCheeseNoSauceListener noCheeseNoSauceListener = this.mListener;
        if (noCheeseNoSauceListener != null) {
            noCheeseNoSauceListener.onNoCheeseSauceAddProductClicked();
        }
    }

    /**
     * Logs the tap with its group, then closes the dialog.
     */
    void onEditPizzaClicked(String str, View view) {

 Analytics.trackEvent(new Analytics.Builder("Cheese Sauce Confirmation",
                "Edit Pizza",
                "Tap"
                )
        .group(str)
        .build());

        dismiss();
    }

    /**
     * Both Booleans are unboxed, so a null argument throws NullPointerException here.
     */
    public static NoCheeseNoSauceDialogFragment newInstance(Boolean bool, Boolean bool2) {
        NoCheeseNoSauceDialogFragment noCheeseNoSauceDialogFragment = new NoCheeseNoSauceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_extra_no_cheese", bool.booleanValue());
        bundle.putBoolean("key_extra_no_sauce", bool2.booleanValue());
        noCheeseNoSauceDialogFragment.setArguments(bundle);
        return noCheeseNoSauceDialogFragment;
    }

    @Override
    protected void onAfterViews(@Nullable Bundle bundle) {
        boolean bIsNoCheeseSauce = false;
        boolean z = false;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width dialog whose height
        // fits its content.
        getDialog().getWindow().setLayout(-1, -2);
        Bundle arguments = getArguments();
        // Without arguments both flags stay false, and the group and message are computed from
        // false, false.
        if (arguments != null) {
            bIsNoCheeseSauce = arguments.getBoolean("key_extra_no_cheese");
            z = arguments.getBoolean("key_extra_no_sauce");
        }
        // The same group string tags the page view, both button events and the checkbox listener.
        String str = AnalyticsUtil.getNoCheeseNoSauceGrouo(bIsNoCheeseSauce,z);
        String noCheeseNoSauceMessage = ToppingUtil.getNoCheeseNoSauceMessage(bIsNoCheeseSauce, z, getContext());
        TextView textView = (TextView) getViewById(R.id.dialog_no_cheese_sauce_tv_message);

        // The derived message is inserted into the alert string resource, and the result is parsed
        // as HTML, so markup in either shows as formatting.
        String str2 = getContext().getString(R.string.no_cheese_sauce_alert_msg, noCheeseNoSauceMessage);
        Analytics.trackPageView(new Analytics.Builder("Cheese Sauce Confirmation", "menu/pizza/details/cheese_sauce")
                .group(str)
                .build());

        // A blank result leaves the layout's default text in place.
        if (StringUtil.isNotBlank(str2)) {
            textView.setText(Html.fromHtml(str2));
        }
        getViewById(R.id.dialog_no_cheese_sauce_button_edit).setOnClickListener(new NoCheeseNoSauceClickListener(this, str, 0));
        getViewById(R.id.dialog_no_cheese_sauce_button_add).setOnClickListener(new NoCheeseNoSauceClickListener(this, str, 1));
        // The checkbox gets a click listener built with the group and kind 21, so it fires on
        // every tap of the checkbox.
        getViewById(R.id.dialog_no_cheese_sauce_cb_dont_show_again).setOnClickListener(new DispatchingClickListener(str, 21));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof NoCheeseNoSauceListener) {
            this.mListener = (NoCheeseNoSauceListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_no_cheese_sauce, viewGroup, false);
    }

    @Override
    public void onDetach() {
        // Dropping the host here stops Add To Order from calling a detached context.
        this.mListener = null;
        super.onDetach();
    }
}
