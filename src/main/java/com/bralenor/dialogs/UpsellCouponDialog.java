/*
 * Presents a scrollable, untitled upsell dialog that lists coupons looked up by code, and records
 * in the session how the user left it. newInstance packs an upsell type and a list of coupon codes
 * into the arguments. onCreate reads them together with the session, and onViewCreated resolves
 * each code through MenuHelper into a coupon row. Button taps, coupon additions and cancels reach
 * a host listener captured in onAttach. onDismiss writes the outcome into the session's upsell
 * status, using mReturnToCart to tell a plain dismissal from an answered prompt.
 */
package com.bralenor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.helper.MenuHelper;
import com.bralenor.model.UpsellInfo;
import com.bralenor.utils.UpsellUtil;
import com.bralenor.views.UpsellCouponDialogItemView;
import com.bralenor.views.upsell.UpsellStJudeItemView;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

public class UpsellCouponDialog extends DialogFragment implements UpsellCouponDialogItemView.UpsellCouponItemListener, UpsellStJudeItemView.UpsellStJudeItemListener, View.OnClickListener {
    public static String TAG = UpsellCouponDialog.class.getSimpleName();
    private static final String UPSELL_TYPE_KEY = "upsell_type";
    private static final String UPSELL_LIST_INFO = "upsell_list_info";
    private List<String> mUpsellCodeList;
    private int mUpsellType;
    private UpsellCouponDialogListener mUpsellListener;
    private LinearLayout mProductsContainer;
    /**
     * Starts true and is set false only by the close and checkout buttons in onClick. onDismiss
     * reads it to choose between marking the upsell dismissed, with a back-button analytics event,
     * or marking it answered.
     */
    private boolean mReturnToCart = true;
    private boolean displayCalorieInfo = false;
    private MobileAppSession mSession;
    private MenuHelper menuHelper;

    public UpsellCouponDialog() {
    }

    private void createUpsellCouponView(Coupon coupon) {
        UpsellCouponDialogItemView view = UpsellCouponDialogItemView.newInstance(getActivity(), this, coupon);
        mProductsContainer.addView(view);
    }

    /**
     * Shows the view only when calorie display was enabled through setDisplayCalorieInfo. A
     * TextView must also hold non-empty text, so an empty calorie label stays GONE even when the
     * flag is on.
     */
    private void displayCalorieInformation(View view) {
        boolean isDisplayed = displayCalorieInfo;
        if (view instanceof TextView) {
            isDisplayed = displayCalorieInfo && ((TextView)view).getText().length() > 0;
        }
        if (isDisplayed) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses before notifying the listener. mReturnToCart stays true on this path, so onDismiss
     * records it as a dismissal rather than an answer.
     */
    @Override
    public void onAddCouponButtonClick(Coupon coupon) {
        dismiss();
        if (mUpsellListener != null) {
            mUpsellListener.onUpsellCouponSelected(coupon);
        }
    }

    /**
     * Only dismisses, with no listener callback. Because mReturnToCart stays true, onDismiss
     * records a dismissal.
     */
    @Override
    public void onAddDonationButtonClick(UpsellInfo upsellInfo) {
        dismiss();
    }


    public interface UpsellCouponDialogListener {
        void onUpsellCouponSelected(Coupon coupon);

        void onUpsellCouponRejected();

        void onUpsellCouponDismissed();
    }

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList; any other List
     * implementation throws ClassCastException here.
     */
    public static UpsellCouponDialog newInstance(int upsellType, List<String> upsellCodeList) {
        UpsellCouponDialog upsellDialog = new UpsellCouponDialog();
        Bundle args = new Bundle();
        args.putInt(UPSELL_TYPE_KEY, upsellType);
        args.putStringArrayList(UPSELL_LIST_INFO, (ArrayList)upsellCodeList);
        upsellDialog.setArguments(args);
        return upsellDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_scrollable_upsell, container, false);
        return v;
    }

    /**
     * The listener is taken only from a host that implements the interface. Otherwise it stays
     * null and every listener callback is skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UpsellCouponDialogListener) {
            mUpsellListener = (UpsellCouponDialogListener)context;
        }
    }

    @Override
    public void onDetach() {
        mUpsellListener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads what newInstance wrote, so the dialog must be built through that factory; without
        // arguments getArguments() is null and this line throws.
        mUpsellType = getArguments().getInt(UPSELL_TYPE_KEY);
        // The application context must be the App class or this cast fails. The session is needed
        // later for coupon lookup and for the status written in onDismiss.
        mSession = ((App)getActivity().getApplicationContext()).getSession(getContext());
        mUpsellCodeList = getArguments().getStringArrayList(UPSELL_LIST_INFO);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside the dialog does not close it, so the user leaves through the buttons or
        // a back-press cancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mProductsContainer = (LinearLayout) view.findViewById(R.id.upsell_ll_container);
        Button buttonGoToCheckout = (Button) view.findViewById(R.id.upsell_button_go_to_checkout);
        view.findViewById(R.id.upsell_ib_close).setOnClickListener(this);
        buttonGoToCheckout.setOnClickListener(this);
        // Type 3 swaps in the store salad title, and every other type keeps the layout's default
        // title.
        if(mUpsellType == 3){
            TextView upsellTitle = (TextView) view.findViewById(R.id.upsell_tv_title);
            upsellTitle.setText(getString(R.string.upsell_store_salad_title));
        }

        // When UpsellUtil.isStJudeUpsell(null) returns true, the title and subtitle are hidden and
        // no coupon rows are built. Otherwise the coupon list below is rendered.
        if(UpsellUtil.isStJudeUpsell(null)) {
            view.findViewById(R.id.upsell_tv_title).setVisibility(View.GONE);
            view.findViewById(R.id.upsell_tv_sub_title).setVisibility(View.GONE);
        }
        else {
            // With two or more codes the subtitle switches to the multi-item wording, while a
            // single code keeps the layout's default subtitle.
            if (mUpsellCodeList.size() > 1) {
                TextView subTitle = (TextView) view.findViewById(R.id.upsell_tv_sub_title);
                subTitle.setText(getString(R.string.upsell_would_you_like_to_add_multi));
            }
            // Each code becomes one row, in list order. A new MenuHelper is built from the same
            // session on every pass.
            for (String couponCode : mUpsellCodeList) {
                menuHelper = new MenuHelper(mSession);
                Coupon coupon = menuHelper.getCoupon(couponCode);
                createUpsellCouponView(coupon);
            }
        }
        // Runs in both branches, so calorie visibility is applied whether or not coupon rows were
        // built.
        displayCalorieInformation(view.findViewById(R.id.include_calorie_upsell_guidelineline));
        displayCalorieInformation(view.findViewById(R.id.upsell_item_tv_calories));
    }

    /**
     * Tells the listener about the dismissal before super.onCancel. onDismiss still runs
     * afterwards and updates the session status.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mUpsellListener != null){
            mUpsellListener.onUpsellCouponDismissed();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(mReturnToCart) {
            mSession.getUpsellStatus().setUpsellDismissed(true);
            Analytics.trackEvent(new Analytics.Builder(AnalyticsUtil.getUpsellPageName(mUpsellType), "Back Button", "Button", "Tap", "Pop up").build());
        } else {
            mSession.getUpsellStatus().setUpsellAnswered(true);
        }
        super.onDismiss(dialog);
    }

    /**
     * Shared by the close and checkout buttons: the close id gives the "Cancel" label and any
     * other id gives "No, Go To Checkout". Clearing mReturnToCart before dismiss() makes onDismiss
     * mark the upsell answered.
     */
    @Override
    public void onClick(View v) {
        String eventLabel = v.getId() == R.id.upsell_ib_close ? "Cancel" : "No, Go To Checkout";
        Analytics.trackEvent(new Analytics.Builder(AnalyticsUtil.getUpsellPageName(mUpsellType), eventLabel, "Button", "Tap", "Pop up").build());
        mReturnToCart = false;
        if (mUpsellListener != null) {
            mUpsellListener.onUpsellCouponRejected();
        }
        dismiss();
    }

    /**
     * Must be called before the view is created, because the flag is read only in onViewCreated.
     */
    public void setDisplayCalorieInfo(boolean showCalorie) {
        displayCalorieInfo = showCalorie;
    }
}
