/*
 * Shows the customer's saved credit cards in a RecyclerView, lets the user add one, and lets them
 * swipe one right to delete it. When AlseaUtils.Companion.isAlsea() is true, the list comes from
 * CreditCardViewModel, whose observed Pair of status and cards drives loading, success and
 * fallback; otherwise it is read from the session through PaymentUtil. A swipe stores the row in
 * mPosition and opens a delete dialog. That dialog's positive, neutral and dismiss callbacks then
 * either delete the card through LoaderClient or rebind the row. When a load hits
 * UnauthorizedCustomerException or a delete answers unauthorized, a LoginDialogFragment opens, and
 * onAttach reattaches its listener after recreation.
 */
package com.bralenor.fragments.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import com.bralenor.analytics.AnalyticsShortcuts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.activities.AddCreditCardActivityAlsea;
import com.bralenor.activities.ProfileActivity;
import com.bralenor.adapters.SavedPaymentAdapter;
import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.dialogs.DeleteDialogFragment;
import com.bralenor.dialogs.LoginDialogFragment;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.exception.customer.UnauthorizedCustomerException;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.callback.CustomerDeleteCreditCardCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoadCreditCardsCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.fragments.profile.viewModel.CreditCardViewModel;
import com.bralenor.loader.LoaderClient;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.ActivityConstant;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.PaymentUtil;
import com.bralenor.views.DividerLineDecoration;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import androidx.lifecycle.ViewModelProvider;

public class SavedPaymentFragment extends BaseFragment
        implements SavedPaymentAdapter.AdapterListener
{
    /**
     * Also passed to DeleteDialogFragment.newInstance when the delete dialog is built in onSwiped.
     */
    public static final String TAG = "SavedPaymentFragment";
    /**
     * Bundle key under which mPosition survives recreation, so dialog callbacks that arrive after
     * a restore still act on the swiped row.
     */
    private static final String KEY_ADAPTER_POSITION
            = "bundle.adapter.position";
    /**
     * Shared by onAttach and promptUserToLogin: the first finds a restored dialog to rebind its
     * listener, the second checks it so a second dialog is not stacked.
     */
    private static final String TAG_LOGIN_DIALOG
            = "login_dialog_fragment_payment_fragment";
    private RecyclerView recyclerView;
    private SavedPaymentAdapter mPaymentAdapter;
    /**
     * Adapter position of the row last swiped, read by the dialog callbacks and by the delete
     * result; it stays 0 until a swipe or a restored bundle sets it.
     */
    private int mPosition;
    /**
     * Set by the positive or neutral button so the dismiss that follows does not rebind the row a
     * second time; onSimpleAlertDismissed resets it.
     */
    private boolean mISEventHandled;
    /**
     * Replaced by each load; the two PaymentUtil paths swap a null result for an empty list before
     * the adapter sees it.
     */
    private List<CreditCardPayment> payments = new ArrayList<>();
    private CreditCardViewModel mViewModel;
    private AuthorizedCustomer mAuthorizedCustomer;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        View view = inflater
                .inflate(R.layout.fragment_saved_payment, container, false);

        return view;
    }

    /**
     * Kept in a field so onAttach can hand this same listener to a dialog the fragment manager
     * restored, whose old listener would otherwise be gone.
     */
    private LoginDialogFragment.OnActionListener mLoginDialogListener
            = new LoginDialogFragment.OnActionListener()
    {
        @Override
        public void onContinueAsGuest() {}

        @Override
        public void onLoginSuccess()
        {
            showLongToast(getString(R.string.login_success));
        }

        @Override
        public void onLoginFailed()
        {
            showShortToast(getString(R.string.login_error));
        }

        @Override
        public void onCanceled()
        {
            onCanceledOrSignOut();
        }

        private void onCanceledOrSignOut()
        {
            // The cast requires the session's customer to be an AuthorizedCustomer; any other type
            // throws ClassCastException.
            AuthorizedCustomer customer = (AuthorizedCustomer) CustomerAgent.getCustomer(mSession);
            customer.setOauthToken(null);

            // In any host other than ProfileActivity the token is still cleared, but the screen
            // stays open.
            if (getActivity() instanceof ProfileActivity)
            {
                getActivity().finish();
            }
        }

        @Override
        public void onSignOut()
        {
            onCanceledOrSignOut();
        }
    };

    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);

        // After recreation the fragment manager brings back a showing login dialog without its
        // listener, so it is rebound here before any of its callbacks can fire.
        Fragment fragment
                = getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG);
        if (fragment != null)
        {
            LoginDialogFragment loginDialog = (LoginDialogFragment) fragment;
            loginDialog.setOnActionListener(mLoginDialogListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On first creation the bundle is null and mPosition keeps its default of 0.
        if (savedInstanceState != null)
        {
            mPosition = savedInstanceState.getInt(KEY_ADAPTER_POSITION, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_ADAPTER_POSITION, mPosition);
    }

    @Override
    protected void onAfterViews(final Bundle savedInstanceState)
    {
        AnalyticsShortcuts.trackPageView("Saved Payment", "/pizza_profile/saved_payment");

        recyclerView = getViewById(R.id.saved_payment_rv_payment_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerLineDecoration(getContext()));

        // The swipe helper is bound to the RecyclerView itself, so it keeps working for every
        // adapter setAdapter installs later.
        setItemDismiss(recyclerView);

        if (AlseaUtils.Companion.isAlsea()) {
            setUpViewModel();
            try {
                // The result is delivered asynchronously to the observer that setUpViewModel
                // registers, which is why setUpViewModel must run before this call.
                mViewModel.creditCardList(CustomerAgent.getAuthorizedCustomer(mSession));
            } catch (UnauthorizedCustomerException e) {
                // If the customer is not authorized, the exception is printed and the login
                // dialog is shown.
                e.printStackTrace();
                promptUserToLogin();
            }
        } else {
            payments = PaymentUtil.getSavedPaymentList(mSession);
            // A null list from the session becomes an empty one, so the adapter always gets a list
            // and shows no rows.
            if (payments == null) {
                payments = new ArrayList<>();
            }
            setAdapter(payments);
        }
    }


    private void setUpViewModel()
    {
        // ViewModelProvider(this) keys the model to this fragment's ViewModelStore, so a
        // configuration change returns the same CreditCardViewModel instead of a new one.
        mViewModel = new ViewModelProvider(this).get(CreditCardViewModel.class);
        mViewModel.getCreditCardList().observe(this, listPair -> {
                handlePaymentsLoaded((Pair) listPair);
            });
    }

    /**
     * Three outcomes: IN_PROGRESS only shows the loader, SUCCESS shows the loaded cards, and any
     * other status, such as a failure, falls back to the session's list and then shows a network
     * error.
     */
    private void handlePaymentsLoaded(final Pair<LoadingDataStatus, List<CreditCardPayment>> listPair)
    {
        if (listPair.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else if (listPair.getFirst() == LoadingDataStatus.SUCCESS) {
            payments = listPair.getSecond();
            mAuthorizedCustomer = (AuthorizedCustomer) CustomerAgent.getCustomer(mSession);
            // Storing the loaded cards on the session customer keeps the rows in step with
            // handleSavedPaymentDelete, which indexes getCreditCardList() by the swiped row
            // position; row 2 must be element 2 of that list.
            mAuthorizedCustomer.setCreditCardList(payments);
            setAdapter(payments);
            hideLoading();
        } else {
            // The fallback still shows the previously saved cards before the error alert, so the
            // screen is not left empty.
            payments = PaymentUtil.getSavedPaymentList(mSession);
            if (payments == null) {
                payments = new ArrayList<>();
            }
            setAdapter(payments);
            handleGetCreditCardFailure();
        }
    }

    private void handleGetCreditCardFailure() {
        hideLoading();
        getBaseActivity().showAlert(AlertType.NETWORK_ERROR);
    }

    private void promptUserToLogin()
    {
        LoginDialogFragment fragment = (LoginDialogFragment) getParentFragmentManager()
                .findFragmentByTag(TAG_LOGIN_DIALOG);
        // With a dialog already showing under this tag nothing happens, so repeated unauthorized
        // results open only one login dialog.
        if (fragment == null)
        {
            LoginDialogFragment.newInstance(null, null, false,
                    false, mLoginDialogListener).show(getParentFragmentManager(),
                    TAG_LOGIN_DIALOG);
        }
    }

    private void setAdapter(List<CreditCardPayment> payments)
    {
        // Each load builds a fresh adapter and replaces the old one, passing the app
        // configuration's add-card-from-profile flag through.
        mPaymentAdapter =
                new SavedPaymentAdapter(getContext(), payments,
                        mSession.getApplicationConfiguration().isAddCCFromProfileEnabled());
        // Registering this fragment routes the adapter's add-card and row-tap callbacks to the two
        // methods below.
        mPaymentAdapter.setListener(this);
        recyclerView.setAdapter(mPaymentAdapter);
    }

    @Override
    public void onAddNewCardTapped()
    {
        Analytics.trackEvent(new Analytics.Builder("Saved Payment", "Add Card", "Tap").build());

        // Request code 52 ties this launch to the matching branch in onActivityResult, so the two
        // must change together.
        // Without the checkout extra the add-card screen saves the card to the profile.
        startActivityForResult(new Intent(getContext(), AddCreditCardActivityAlsea.class), ActivityConstant.REQUEST_CODE_ADD_CREDIT_CARD);
    }

    @Override
    public void onSavedPaymentSelected(int index)
    {
        // With no listener set the tap is ignored.
        OnUpdateFragmentListener listener = mUpdateFragmentListener;
        if (listener != null)
        {
            // The index is read as a position in the session's saved list from PaymentUtil, and
            // that entry opens in EditSavedPaymentFragment pushed on the back stack.
            EditSavedPaymentFragment fragment = EditSavedPaymentFragment.newInstance(
                    PaymentUtil.getSavedPaymentList(mSession).get(index));
            listener.onUpdateFragmentToBackStack(
                    fragment, "EditSavedPaymentFragment");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == ActivityConstant.REQUEST_CODE_ADD_CREDIT_CARD)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // Only RESULT_OK reloads the list so that a newly added card appears. Any other
                // result leaves the rows unchanged.
                showSavedCardsAgain();
            }

            // Returning here keeps this request code away from super, which gets only the other
            // codes.
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Alsea builds keep the cards with the card gateway, so the list is loaded again; other builds
     * show the session's saved list.
     */
    private void showSavedCardsAgain()
    {
        if (AlseaUtils.Companion.isAlsea()) {
            // The result arrives through the observer from setUpViewModel, which builds a new
            // adapter; onAfterViews creates mViewModel only on this branch.
            mViewModel.creditCardList((AuthorizedCustomer) CustomerAgent.getCustomer(mSession));
        } else {
            // Here the existing adapter is given the session's current list instead of being
            // replaced.
            mPaymentAdapter.notifyDataChanged(PaymentUtil.getSavedPaymentList(mSession));
        }
    }

    private void setItemDismiss(RecyclerView recyclerView)
    {
        // Drag flags 0 and swipe flag RIGHT: rows can only be swiped from left to right and can
        // never be dragged.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback
                = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT)
        {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder)
            {
                // Rows of view type 1 cannot be swiped away
                if (viewHolder.getItemViewType() == 1)
                {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target)
            {
                // Returning false refuses every move; the zero drag flags already keep drags from
                // starting.
                return false;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState,
                                    boolean isCurrentlyActive)
            {
                // super.onChildDraw is called only inside this branch, so for any other action
                // state nothing at all is drawn.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
                {
                    View itemView = viewHolder.itemView;
                    Paint paint = new Paint();
                    // dX is positive while the row moves right, and the red strip runs from the
                    // row's left edge to dX; a row at left 0 swiped 120 px gets a 120 px wide red
                    // rectangle behind it.
                    if (dX > 0)
                    {
                        paint.setColor(getContext().getResources().getColor(
                                R.color.red));
                        c.drawRect(itemView.getLeft(), itemView.getTop(), dX,
                                itemView.getBottom(), paint);
                    }

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                            actionState, isCurrentlyActive);
                }

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i)
            {
                AnalyticsShortcuts.trackEvent("Saved Payment", "Delete Saved Card", "Delete", "Swipe", "None");

                // Stored before the dialog opens because the row stays swiped out until a dialog
                // callback deletes the card or rebinds the row at this position.
                mPosition = viewHolder.getAdapterPosition();
                SimpleAlertDialog dialog = DeleteDialogFragment.newInstance(
                        new AlertInfo(
                                getString(R.string.delete_card_popup_title),
                                getString(R.string.delete_card_popup_message),
                                getString(R.string.cancel_caps)),
                        AlertType.DELETE_CREDIT_CARD, TAG);
                Analytics.postDeleteConfirmationEvent("Saved Payment");
                // The fragment itself receives the dialog's positive, neutral and dismiss
                // callbacks below.
                dialog.setOnAlertDialogListener(SavedPaymentFragment.this);
                dialog.show(getParentFragmentManager());
            }
        };

        ItemTouchHelper itemTouchHelper
                = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onSimpleAlertPositiveButtonClicked(AlertType alertType,
                                                   Object dataHolder)
    {
        if (alertType == AlertType.DELETE_CREDIT_CARD)
        {
            // Marks the following dismiss as handled so it does not also rebind the row.
            mISEventHandled = true;
            Analytics.postDeleteConfirmationButtonClicked(
                    "Saved Payment");
            handleSavedPaymentDelete(mPosition);
        }
    }

    @Override
    public void onSimpleAlertNeutralButtonClicked(AlertType alertType,
                                                  Object dataHolder)
    {
        if (alertType == AlertType.DELETE_CREDIT_CARD)
        {
            mISEventHandled = true;
            // Rebinding the row at mPosition slides the swiped card back into view after the user
            // cancels.
            mPaymentAdapter.notifyItemChanged(mPosition);
        }
    }

    private void handleSavedPaymentDelete(int position) {
        // Without a saved list in the session no request is made; the else branch restores the row
        // and reports the error.
        if (PaymentUtil.getSavedPaymentList(mSession) != null) {
            final CustomerManager customerManager = DominosSDK.getManagerFactory().getCustomerManager(mSession);
            final AuthorizedCustomer authorizedCustomer = (AuthorizedCustomer) CustomerAgent.getCustomer(mSession);
            // The swiped adapter position is used as an index into the customer's list, so it
            // picks the right card only while rows and getCreditCardList() share one order.
            final CreditCardPayment cardToken = authorizedCustomer.getCreditCardList()
                    .get(position);
            // The loader stays up until onResult hides it, whatever the outcome.
            showLoading();

            new LoaderClient<Response<CustomerDeleteCreditCardCallback>>().load(
                    this,
                    new LoaderClient.LoaderClientCallback<Response<CustomerDeleteCreditCardCallback>>() {
                        @Override
                        public Response<CustomerDeleteCreditCardCallback> onLoadInBackground() {
                            // The call runs inside LoaderClient's onLoadInBackground, and its
                            // Response is handed to onResult below.
                            return customerManager.deleteCreditCard(authorizedCustomer, cardToken);
                        }

                        @Override
                        public void onResult(Response<CustomerDeleteCreditCardCallback> callbackResponse) {
                            hideLoading();
                            // Any nonzero status rebinds the swiped row so it returns; the
                            // callback below is still attached and executed afterwards.
                            if (callbackResponse.getStatus() != 0) {
                                mPaymentAdapter.notifyItemChanged(mPosition);
                            }
                            // Handlers are attached on the response and execute() is chained on
                            // what setCallback returns, which passes the response to the matching
                            // handler.
                            callbackResponse.setCallback(new CustomerDeleteCreditCardCallback() {
                                @Override
                                public void onCardSuccess(CustomerLoadCreditCardsCallback.OptionalFailure customerApiResp) {
                                    // On success the list is shown again without the card.
                                    showSavedCardsAgain();
                                    showLongToast(getString(R.string.card_deleted));
                                }

                                @Override
                                public void onCardFailure() {
                                    showLongToast(getString(R.string.error_deleting_card));
                                }

                                @Override
                                public void onUnauthenticated(Exception e) {

                                }

                                @Override
                                public void onUnauthorized(Exception e) {
                                    // An unauthorized answer opens the login dialog, at most once
                                    // because of the tag check in promptUserToLogin.
                                    promptUserToLogin();
                                }
                            }).execute();
                        }
                    });

        } else {
            // Rebinding the row brings the swiped card back, since nothing was deleted.
            mPaymentAdapter.notifyItemChanged(position);
            showLongToast(getString(R.string.error_deleting_card));
        }
    }

    @Override
    public void onSimpleAlertDismissed(AlertType alertType, Object dataHolder)
    {
        if (alertType == AlertType.DELETE_CREDIT_CARD)
        {
            // A dismiss with neither button pressed, such as a back press, still has to put the
            // swiped row back.
            if (!mISEventHandled)
            {
                mPaymentAdapter.notifyItemChanged(mPosition);
            }
            else
            {
                // Reset so the next delete dialog starts out unhandled.
                mISEventHandled = false;
            }
        }
    }
}
