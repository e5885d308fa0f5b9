/*
 * Shows an untitled upsell dialog that turns variant codes into product rows and reports the
 * user's choice through a fragment result and a host listener. newInstance packs an upsell type, a
 * service type and the codes into the arguments, and onCreate unpacks them. onAfterViews builds
 * one row per resolvable code and adds loyalty title text for the LOYALTY service. Add, donation
 * and row taps go through onProductSelected. mReturnToCart, shared between the click handlers and
 * onDismiss, decides whether the session records the upsell as dismissed or answered.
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

import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.helper.MenuHelper;
import com.bralenor.model.UpsellInfo;
import com.bralenor.upsell.UpsellUtil;
import com.bralenor.utils.FormatUtil;
import com.bralenor.views.upsell.UpsellItemView;
import com.bralenor.views.upsell.UpsellNewItemView;
import com.bralenor.views.upsell.UpsellStJudeItemView;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Upsell dialog
 * Provides user with different products they may add to their order
 */
public class UpsellDialog extends BaseDialogFragment implements UpsellItemView.UpsellItemListener, UpsellStJudeItemView.UpsellStJudeItemListener, UpsellNewItemView.OnClickListener, View.OnClickListener {
    public static final String UPSELL_ACCEPTED = "upsell_accepted";
    public static final String UPSELL_INFO = "upsell_info";
    public static final String UPSELL_LOCATION = "productLocation";
    public static final String TAG = UpsellDialog.class.getSimpleName();

    private static final String UPSELL_TYPE_KEY = "upsell_type";
    private static final String UPSELL_SERVICE_TYPE = "upsell_service_type";
    private static final String UPSELL_LIST_INFO = "upsell_list_info";

    private UpsellUtil.UpsellServiceType mUpsellService;
    private int mUpsellType;
    private UpsellListener mUpsellListener;
    private LinearLayout mProductsContainer;
    private TextView mTvSubtitle;
    /**
     * Starts true. Every add, donation, row tap and button click sets it false before dismissing,
     * so only a cancel leaves it true when onDismiss runs.
     */
    private boolean mReturnToCart = true;
    private boolean displayCalorieInfo = false;
    private List<String> mUpsellInfoList;

    public UpsellDialog() {
        // required public empty constructor
    }

    /**
     * Adds one row to the container. location is the code's index in mUpsellInfoList, supplied by
     * onAfterViews.
     */
    private void createUpsellProductView(UpsellInfo upsellInfo, int location, boolean isNonEarner, boolean isLoyaltyUpsell) {
        UpsellItemView view = UpsellItemView.newInstance(getActivity(), this, upsellInfo, location);
        mProductsContainer.addView(view);
    }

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

    private void onProductSelected(UpsellInfo upsellInfo, String productLocation) {
        // St. Jude products are logged as a donation phrase built from the price (a price of 5
        // gives "$5 St.Jude donation"). Any other product uses its name.
        String productName = com.bralenor.utils.UpsellUtil.isStJudeProduct(upsellInfo.getProductCode())
                            ? String.format("$%s St.Jude donation", upsellInfo.getPrice())
                            : upsellInfo.getName();
        Analytics.trackEvent(new Analytics.Builder("Upsell")
                .eventName("Yes, Add To Order")
                .eventCategory("Button")
                .eventLabel("Pop up")
                .productName(productName)
                .productSku(upsellInfo.getVariantCode())
                .productFamily(upsellInfo.getProductType())
                .productLocation(productLocation)
                .build());
        // After the analytics event, the selection is also posted with the session and the upsell
        // type.
        AnalyticsUtil.postUpsellProductSelected(mSession, upsellInfo, productLocation, mUpsellType);

        // The accepted result is published under TAG. onClick publishes an empty bundle under the
        // same key, so a reader of getBoolean(UPSELL_ACCEPTED) gets false for a rejection.
        Bundle result = new Bundle();
        result.putBoolean(UPSELL_ACCEPTED,true);
        result.putString(UPSELL_LOCATION, productLocation);
        result.putParcelable(UPSELL_INFO, upsellInfo);

        getParentFragmentManager().setFragmentResult(TAG, result);

        // The listener fires in addition to the fragment result, so a host that uses both is
        // notified twice.
        if (mUpsellListener != null) {
            mUpsellListener.onUpsellProductSelected(upsellInfo, productLocation);
        }
    }

    @Override
    public void onAddDonationButtonClick(UpsellInfo upsellInfo) {
        mReturnToCart = false;
        // A null info skips the selection and only dismisses. mReturnToCart is already false, so
        // the upsell is still marked answered.
        if(upsellInfo != null) {
            onProductSelected(upsellInfo, null);
        }
        dismiss();
    }

    public interface UpsellListener {
        void onUpsellProductSelected(UpsellInfo upsellInfo, String productLocation);

        void onUpsellRejected();

        void onUpsellDismissed();
    }

    public static UpsellDialog newInstance(int upsellType, UpsellUtil.UpsellServiceType upsellServiceType, List<String> upsellInfoList) {
        UpsellDialog upsellDialog = new UpsellDialog();
        Bundle args = new Bundle();
        args.putInt(UPSELL_TYPE_KEY, upsellType);
        args.putSerializable(UPSELL_SERVICE_TYPE, upsellServiceType);
        // The list is cast to ArrayList, so callers must pass one. The service type is stored as a
        // Serializable and cast back in onCreate.
        args.putStringArrayList(UPSELL_LIST_INFO, (ArrayList) upsellInfoList);
        upsellDialog.setArguments(args);
        return upsellDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_scrollable_upsell, container, false);
    }

    @Override
    public void onAddProductButtonClick(UpsellInfo upsellInfo, String productLocation) {
        mReturnToCart = false;
        onProductSelected(upsellInfo, productLocation);
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is taken only from a host that implements the interface; otherwise it stays
        // null and only the fragment results are delivered.
        if (context instanceof UpsellListener) {
            mUpsellListener = (UpsellListener)context;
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
        // Depends on the arguments from newInstance; getArguments() is null if the dialog is built
        // any other way.
        mUpsellType = getArguments().getInt(UPSELL_TYPE_KEY);
        mUpsellService = (UpsellUtil.UpsellServiceType) getArguments().getSerializable(UPSELL_SERVICE_TYPE);
        mUpsellInfoList = getArguments().getStringArrayList(UPSELL_LIST_INFO);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside does not close the dialog, which leaves the buttons or a back-press
        // cancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        mProductsContainer = getViewById(R.id.upsell_ll_container);
        Button buttonGoToCheckout = getViewById(R.id.upsell_button_go_to_checkout);
        getViewById(R.id.upsell_ib_close).setOnClickListener(this);
        buttonGoToCheckout.setOnClickListener(this);
        mTvSubtitle = getViewById(R.id.upsell_tv_sub_title);

        // Type 3 swaps in the store salad title. The LOYALTY block below can overwrite it again.
        if (mUpsellType == 3) {
            TextView upsellTitle = getViewById(R.id.upsell_tv_title);
            upsellTitle.setText(getString(R.string.upsell_store_salad_title));
        }

        // HISTORY returns here, so no product rows, calorie visibility or loyalty text are set up
        // for it.
        if (mUpsellService == UpsellUtil.UpsellServiceType.HISTORY) {
            setUpOrderHistoryWaterfallUpsell();
            return;
        }

        // Two or more codes switch the subtitle to the multi-item wording; a single code keeps the
        // layout default.
        boolean isMultiUpsellInfo = mUpsellInfoList.size() > 1;
        if (isMultiUpsellInfo) {
            mTvSubtitle.setText(getString(R.string.upsell_would_you_like_to_add_multi));
        }

        boolean isNonEarnerUpsell = CustomerAgent.getCustomer(mSession) instanceof AuthorizedCustomer;
        boolean isLoyaltyUpsell = mUpsellService == UpsellUtil.UpsellServiceType.LOYALTY;
        // One MenuHelper serves every code, both for building the order product and for looking up
        // its variant.
        final MenuHelper helper = new MenuHelper(mSession);
        for (String upsellCode : mUpsellInfoList) {
            List<OrderProduct> orderProducts = new ArrayList<>();
            OrderProduct orderProduct = helper.createProductLineFromVariantCode(upsellCode);
            // A code that yields no order product is skipped without a row. For example, codes [A,
            // B] where B cannot be resolved give a single row.
            if (orderProduct != null) {
                orderProducts.add(orderProduct);
                UpsellInfo upsellInfo = com.bralenor.utils.UpsellUtil.createUpsellInfo(orderProduct, mSession, null, helper.getVariant(upsellCode), helper);
                // indexOf returns the first match, so duplicate codes share a position. For
                // example, [A, B, A] gives positions 0, 1, 0.
                int upsellPosition = mUpsellInfoList.indexOf(upsellCode);
                createUpsellProductView(upsellInfo, upsellPosition, isNonEarnerUpsell, isLoyaltyUpsell);
            }
        }

        // Applied after the rows are built, and only on the non-HISTORY path.
        displayCalorieInformation(getViewById(R.id.include_calorie_upsell_guidelineline));
        displayCalorieInformation(getViewById(R.id.upsell_item_tv_calories));

        if (mUpsellService == UpsellUtil.UpsellServiceType.LOYALTY) {
            // Amount still needed to reach 10, taken from the order total. A total of 7.25 gives
            // 2.75 in the title, and a total above 10 gives a negative amount.
            double amountRemaining = 10 - mSession.getOrderData()
                    .getAmountsBreakdown()
                    .getTotal();
            TextView upsellTitle = getViewById(R.id.upsell_tv_title);
            upsellTitle.setText(getString(R.string.non_earner_dialog_title, FormatUtil.convertDoubleToDollarString(amountRemaining)));
            // Replaces any multi-item subtitle set above, and reveals the loyalty image.
            mTvSubtitle.setText(R.string.non_earner_dialog_subtitle);
            getViewById(R.id.upsell_iv_loyalty).setVisibility(View.VISIBLE);
        }
    }

    private void setUpOrderHistoryWaterfallUpsell() {

    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        if (mUpsellListener != null) {
            mUpsellListener.onUpsellDismissed();
        }
        super.onCancel(dialog);
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (mReturnToCart) {
            mSession.getUpsellStatus().setUpsellDismissed(true);
            Analytics.trackEvent(new Analytics.Builder(AnalyticsUtil.getUpsellPageName(mUpsellType), "Back Button", "Button", "Tap", "Pop up").build());
        } else {
            mSession.getUpsellStatus().setUpsellAnswered(true);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View view) {
        String eventLabel = view.getId() == R.id.upsell_ib_close ? "Cancel" : "No, Go To Checkout";
        Analytics.trackEvent(new Analytics.Builder(AnalyticsUtil.getUpsellPageName(mUpsellType), eventLabel, "Button", "Tap", "Pop up").build());
        mReturnToCart = false;
        getParentFragmentManager().setFragmentResult(TAG, new Bundle());
        if(mUpsellListener != null){
            mUpsellListener.onUpsellRejected();
        }
        dismiss();
    }

    /**
     * Must be called before onAfterViews runs, because the flag is read only there.
     */
    public void setDisplayCalorieInfo(boolean showCalorie) {
        displayCalorieInfo = showCalorie;
    }

    @Override
    public void onItemClick(@NonNull UpsellInfo upsellInfo, @NonNull String productLocation) {
        mReturnToCart = false;
        onProductSelected(upsellInfo, productLocation);
        dismiss();
    }
}
