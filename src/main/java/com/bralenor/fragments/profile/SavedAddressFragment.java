/*
 * Lists the signed-in customer's saved delivery addresses and lets the user pick one, add a new
 * one, or swipe a row right to delete it after a confirmation dialog. newInstance stores the flags
 * as arguments, and onCreate reads them back. onAfterViews then builds the list, its adapter, an
 * inset divider and, when enabled, the swipe handler. A swipe records the row in mAdapterPosition
 * and opens the delete dialog. Its callbacks either delete that address on a background loader or
 * redraw the row, and mISEventHandled tells the dismiss callback whether a button already acted.
 * Deletion outcomes and the return from the add-address screen all call updateAddressView, which
 * reloads the list on the UI thread.
 */
package com.bralenor.fragments.profile;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import com.bralenor.analytics.AnalyticsShortcuts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.StoreLocator.activity.StoreLocatorDeliveryActivitySL;
import com.bralenor.StoreLocator.address.AddressActivity;
import com.bralenor.activities.DeliveryActivity;
import com.bralenor.activities.ProfileActivity;
import com.bralenor.activities.SavedAddressActivity;
import com.bralenor.adapters.SavedAddressAdapter;
import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.config.ConfigABTestKey;
import com.bralenor.dialogs.DeleteDialogFragment;
import com.bralenor.dialogs.LoginDialogFragment;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.callback.CustomerDeleteAddressCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.factory.Factory;
import com.bralenor.fragments.address.AddressBaseFragment;
import com.bralenor.fragments.address.AddressTypeFragment;
import com.bralenor.loader.LoaderClient;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.ActivityConstant;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.CustomerUtil;
import com.vallerel.R;

import java.util.List;

/**
 * The fragment is the adapter's listener for row taps and the add button. It is also passed to the
 * delete dialog as its listener, so the onSimpleAlert callbacks below receive that dialog's
 * buttons and dismissal.
 */
public class SavedAddressFragment extends BaseFragment implements SavedAddressAdapter.AdapterListener {

    public static final String TAG = "SavedAddressFragment";
    /**
     * Boolean extra set to true on the add-address intent when the screen is opened from the
     * profile flow.
     */
    public static final String KEY_EXTRA_SAVE_ADDRESS = "save_address_profile";
    /**
     * Fixed tag used to find an existing login dialog, both to avoid showing a second one and to
     * rebind its listener in onAttach.
     */
    private static final String TAG_LOGIN_DIALOG = "login_dialog_fragment_payment_fragment";
    private static final String KEY_INDEX = "index";
    private static final String KEY_ADAPTER_POSITION = "bundle.adapter.position";
    private static final String KEY_SWIPE_TO_DISMISS = "swipe_to_dismiss";
    private static final String KEY_SHOW_ADDRESS = "show_address";
    private static final String KEY_FROM_PROFILE = "from_profile";
    /**
     * Set to true by the positive or neutral button so that the dismissal that follows does not
     * redraw the row a second time; onSimpleAlertDismissed resets it.
     */
    private boolean mISEventHandled;
    private SavedAddressAdapter mAdapter;
    /**
     * Adapter position of the last swiped row. The code uses it both as the row to redraw and as
     * the index passed to removeAddress, and it is kept across recreation via onSaveInstanceState.
     */
    private int mAdapterPosition;

    private boolean mEnableSwipeToDismiss;
    private boolean mShowAddAddress;
    private boolean mFromProfile = false;

    /**
     * Static wrappers around the private instance methods; updateAddressView's lambda goes through
     * refreshAddressList.
     */
    public static void refreshAddressList(SavedAddressFragment savedAddressFragment) {
        savedAddressFragment.loadAddressesIntoView();
    }

    static void setAdapterPosition(SavedAddressFragment savedAddressFragment, int adapterPosition) {
        savedAddressFragment.mAdapterPosition = adapterPosition;
    }

    static void promptLogin(SavedAddressFragment fragment) {
        fragment.promptUserToLogin();
    }

    static void refreshAddressView(SavedAddressFragment fragment) {
        fragment.updateAddressView();
    }

    /**
     * Re-reads the saved addresses from the session, toggles the empty-state text and hands the
     * new list to the adapter. It touches views, so callers off the main thread go through
     * updateAddressView.
     */
    private void loadAddressesIntoView() {


        List<CustomerAddress> addresses = CustomerUtil.getSavedAddresses(mSession);
        displayEmptyState(addresses);
        mAdapter.notifyDataChanged(addresses);
    }

    /**
     * The three flags travel in the arguments bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static SavedAddressFragment newInstance(boolean enableSwipeToDismiss, boolean showAddAddress, boolean fromProfile){
        SavedAddressFragment fragment = new SavedAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SWIPE_TO_DISMISS,enableSwipeToDismiss);
        bundle.putBoolean(KEY_SHOW_ADDRESS, showAddAddress);
        bundle.putBoolean(KEY_FROM_PROFILE,fromProfile);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Shows the login dialog only when none with this tag is already attached, so repeated
     * unauthorized results do not stack dialogs.
     */
    private void promptUserToLogin() {
        LoginDialogFragment loginDialogFragment = (LoginDialogFragment) getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG);
        if (loginDialogFragment == null) {
            loginDialogFragment = LoginDialogFragment.newInstance(null, null, false, false,
                    mLoginDialogListener);
            loginDialogFragment.show(getParentFragmentManager(), TAG_LOGIN_DIALOG);
        }
    }

    /**
     * The loading indicator is shown first, and removeAddress runs in onLoadInBackground. onResult
     * hides the indicator, attaches a callback to the response and execute dispatches it to one of
     * the outcomes.
     */
    private void deleteAddress(int index) {
        LoaderClient<Response<CustomerDeleteAddressCallback>> loaderClient = new LoaderClient<>();
        showLoading();
        loaderClient.load(this, new LoaderClient.LoaderClientCallback<Response<CustomerDeleteAddressCallback>>() {
            @Override
            public Response<CustomerDeleteAddressCallback> onLoadInBackground() {
                return DominosSDK.getManagerFactory().getCustomerManager(mSession).removeAddress(index);
            }

            @Override
            public void onResult(Response<CustomerDeleteAddressCallback> result) {
                hideLoading();
                // Every outcome calls updateAddressView, so the swiped-away row is either restored
                // or removed according to the list re-read from the session.
                result.setCallback(new CustomerDeleteAddressCallback() {
                    @Override
                    public void onAddressDeletedFailure() {
                        updateAddressView();
                        showShortToast(getString(R.string.error_removing_location));
                    }

                    @Override
                    public void onAddressDeletedSuccess() {
                        updateAddressView();
                        showShortToast(getString(R.string.location_removed));

                    }

                    @Override
                    public void onUnauthenticated(Exception e) {
                        updateAddressView();

                    }

                    @Override
                    public void onUnauthorized(Exception e) {
                        updateAddressView();
                        promptUserToLogin();
                    }
                }).execute();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The profile add-address flow starts its activity with this request code, so the list is
        // refreshed on return whatever the resultCode is.
        if (requestCode == ActivityConstant.REQUEST_CODE_LIST_ADDRESS_UPDATED) {
            updateAddressView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * addresses must be non-null here, because isEmpty is called on it directly.
     */
    private void displayEmptyState(List<CustomerAddress> addresses) {
        if (addresses.isEmpty()) {
            getViewById(R.id.empty_state_tv)
                    .setVisibility(View.VISIBLE);
        } else {
            getViewById(R.id.empty_state_tv)
                    .setVisibility(View.GONE);
        }
    }

    /**
     * Create recycler item swipe to dismiss features.
     *
     * @param recyclerView View to be allowed swipe to dismiss
     */
    private void setItemDismiss(final RecyclerView recyclerView) {
        // No drag directions are passed and only RIGHT for swiping, so rows can be swiped right
        // but never dragged.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Rows whose view type is 1 report no swipe directions and so cannot be swiped at
                // all.
                if (viewHolder.getItemViewType() == 1) {
                    return 0;
                }

                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float
                    dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Drawing happens only in the swipe state; in any other state neither the red
                // background nor the default translation from super is drawn.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;

                    Paint p = new Paint();
                    // A right swipe gives a positive dX. The rectangle runs from the item's left
                    // edge to x = dX; for an item at left 0 swiped by 120 px, red fills 0 to 120
                    // behind the sliding row.
                    if (dX > 0) {

                        p.setColor(getContext().getResources().getColor(R.color.red));
                        c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(),
                                p);
                    }


                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                            isCurrentlyActive);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder
                    target) {
                // Returning false refuses every move, so reordering never happens.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int
                    swipeDir) {
                String pageName="Saved Addresses";
                AnalyticsShortcuts.trackEvent(pageName,"Delete Saved Address","Delete","Swipe","None");
                // The position must be stored before the dialog opens, since every dialog callback
                // reads mAdapterPosition. The row stays swiped out until a callback redraws it or
                // the list reloads.
                setAdapterPosition(SavedAddressFragment.this, viewHolder.getAdapterPosition());

                // The dialog carries the DELETE_ADDRESS type, which
                // onSimpleAlertPositiveButtonClicked checks before deleting.
                SimpleAlertDialog simpleAlertDialog = DeleteDialogFragment.newInstance(new AlertInfo(getString(R.string.delete_address_popup_title), getString(R.string.delete_address_popup_message), getString(R.string.cancel_caps)), AlertType.DELETE_ADDRESS, TAG);
                Analytics.postDeleteConfirmationEvent("Saved Addresses");
                simpleAlertDialog.setOnAlertDialogListener(SavedAddressFragment.this);
                simpleAlertDialog.show(getParentFragmentManager());
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }


    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        String pageName="Saved Addresses";
        String pageTypeValue="/pizza_profile/saved_addresses";

        AnalyticsShortcuts.trackPageView(pageName,pageTypeValue);
        RecyclerView recyclerView = getViewById(R.id.saved_address_rv_address_list);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The same list feeds both the adapter and the empty-state check, so they agree on first
        // display.
        List<CustomerAddress> addresses = CustomerUtil.getSavedAddresses(mSession);

        mAdapter = new SavedAddressAdapter(getContext(), addresses);
        displayEmptyState(addresses);
        mAdapter.setListener(this);
        recyclerView.setAdapter(mAdapter);

        // Reads the theme's listDivider drawable and insets it on the left and right by
        // common_space_12 pixels, so dividers stop short of the edges. The TypedArray is recycled
        // once the drawable is taken.
        int[] attrs = {android.R.attr.listDivider};
        TypedArray a = getContext().obtainStyledAttributes(attrs);
        Drawable divider = a.getDrawable(0);
        int inset = getResources().getDimensionPixelSize(R.dimen.common_space_12);
        InsetDrawable insetDivider = new InsetDrawable(divider, inset, 0, inset, 0);
        a.recycle();


        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(insetDivider);
        recyclerView.addItemDecoration(itemDecoration);

        // Swipe is attached only when it is enabled and the list is non-empty at view creation. If
        // the list starts empty, adding an address later does not enable swiping until the view is
        // rebuilt.
        if (mEnableSwipeToDismiss && addresses != null && !addresses.isEmpty()) {
            setItemDismiss(recyclerView);
        }

        Button continueSaveButton = getViewById(R.id.continueSaveButton);
        continueSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUseOtherAddressSelected();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_address, container, false);
    }

    private void updateAddressView() {
        // getActivity is null once the fragment is detached. A delete result that arrives after
        // that skips the refresh instead of touching views.
        if (getActivity()!=null) {
            getActivity().runOnUiThread(() -> refreshAddressList(this));
        }
    }

    @Override
    public void onSavedAddressSelected(int index) {
        Analytics.trackDeliveryAddressChangeEvent(true);
        if (AlseaUtils.Companion.isAlsea() && !mFromProfile) {
            AuthorizedCustomer customer = (AuthorizedCustomer) CustomerAgent.getCustomer(mSession);
            CustomerAddress address = customer.getAddresses().get(index);
            ((SavedAddressActivity) requireActivity()).mViewModel.createOrderForDelivery(mSession,address);
            mSession.setShowDistanceValidationMessage(true);
            mSession.setTemporalAddress(true);
        } else {
            AddressBaseFragment addressFragment = AddressBaseFragment.getAddressFragment(CustomerUtil
                    .getSavedAddresses(mSession).get(index), index);
            mUpdateFragmentListener.onUpdateFragmentToBackStack(addressFragment, "AddressBaseFragment");
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LoginDialogFragment loginDialogFragment = (LoginDialogFragment) getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG);
        if (loginDialogFragment != null) {
            loginDialogFragment.setOnActionListener(mLoginDialogListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null) {
            mEnableSwipeToDismiss = getArguments().getBoolean(KEY_SWIPE_TO_DISMISS);
            mShowAddAddress = getArguments().getBoolean(KEY_SHOW_ADDRESS);
            // A missing key reads as false, the same as the field's initial value.
            mFromProfile = getArguments().getBoolean(KEY_FROM_PROFILE,false);
        }
        if (savedInstanceState != null) {
            // Restoring the swiped position means dialog callbacks that arrive after recreation
            // still target the same row.
            mAdapterPosition = savedInstanceState.getInt(KEY_ADAPTER_POSITION, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_ADAPTER_POSITION, mAdapterPosition);
    }

    @Override
    public void onUseOtherAddressSelected() {
        String screenName = "Saved Addresses";
        String widgetName = "Add New Address";
        String widgetType = "Tap";
        AnalyticsShortcuts.trackEvent(screenName, widgetName, widgetType);

        if (AlseaUtils.Companion.isAlsea()) {
            if(Factory.remoteConfiguration.isControlExperience(mSession, ConfigABTestKey.TEST_ORDER_SETTINGS_CONSOLIDATION))
            {
                    Intent intent;
                    if (mFromProfile){
                        if (!AlseaUtils.Companion.isAlseaColombia()) {
                            intent = new Intent(getContext(), StoreLocatorDeliveryActivitySL.class);
                        }
                        else {
                            intent = new Intent(getContext(), AddressActivity.class);
                        }

                            // Both activity choices receive the extra and the same request code,
                            // which onActivityResult matches in order to refresh.
                            intent.putExtra(KEY_EXTRA_SAVE_ADDRESS,true);
                            startActivityForResult(intent,ActivityConstant.REQUEST_CODE_LIST_ADDRESS_UPDATED);
                    }
                    else {
                        if (!AlseaUtils.Companion.isAlseaColombia()) {
                            startActivity(new Intent(requireActivity(), StoreLocatorDeliveryActivitySL.class));
                        }
                        else {
                            startActivity(new Intent(requireActivity(), AddressActivity.class));
                        }
                    }
            }
            else{
                DeliveryActivity.openActivityForABTest(requireActivity(), false);
            }
        } else {
            AddressBaseFragment addressFragment = new AddressTypeFragment();
            String tag = "AddressTypeFragment";
            mUpdateFragmentListener.onUpdateFragmentToBackStack(addressFragment, tag);
        }
    }


    /**
     * Initialized with the fragment instance, so onAttach and promptUserToLogin can hand it to the
     * dialog before any view exists.
     */
    private LoginDialogFragment.OnActionListener mLoginDialogListener = new LoginDialogFragment.OnActionListener() {

        @Override
        public void onLoginSuccess() {

            showLongToast(getString(R.string.login_success));
        }

        @Override
        public void onLoginFailed() {

            showShortToast(getString(R.string.login_error));

        }

        @Override
        public void onCanceled() {

            onCanceledOrSignout();

        }

        // Continuing as a guest takes no action here.
        @Override
        public void onContinueAsGuest() {

        }

        @Override
        public void onSignOut() {

            onCanceledOrSignout();
        }

        // Clears the customer's OAuth token after casting to AuthorizedCustomer, and finishes the
        // host only when it is a ProfileActivity.
        private void onCanceledOrSignout() {
            ((AuthorizedCustomer) CustomerAgent.getCustomer(mSession)).setOauthToken(null);
            if (getActivity() instanceof ProfileActivity) {
                getActivity().finish();
            }
        }
    };

    @Override
    public void onSimpleAlertDismissed(AlertType alert, Object data) {
        if (mISEventHandled) {
            mISEventHandled = false;
        } else {
            mAdapter.notifyItemChanged(mAdapterPosition);
        }
    }

    @Override
    public void onSimpleAlertPositiveButtonClicked(AlertType alert, Object data) {
        // Only a DELETE_ADDRESS alert deletes. The flag stops the dismissal from redrawing,
        // because the deletion callbacks reload the whole list instead.
        if (alert == AlertType.DELETE_ADDRESS) {
            mISEventHandled = true;
            Analytics.postDeleteConfirmationButtonClicked("Saved Addresses");
            deleteAddress(mAdapterPosition);
        }

    }

    @Override
    public void onSimpleAlertNeutralButtonClicked(AlertType alert, Object data) {
        // Redraws the swiped row back into place and marks the event handled, so the following
        // dismissal does not redraw it again.
        mISEventHandled = true;
        mAdapter.notifyItemChanged(mAdapterPosition);
    }
}
