/*
 * Hosts the group list and group details screens as fragments on one back stack, and answers
 * callbacks from both fragments and from the sign-in dialog. Picking a group either opens the
 * sign-in dialog or loads that group in the background and pushes the details fragment when the
 * load succeeds. reinitializeViews clears the content and shows a fresh group list; group
 * deletion, sign-out, leaving a group, a returned group-creation screen and a change in sign-in
 * state all call it. onStart compares the current sign-in state with the one recorded at setup and
 * reloads the list when they differ.
 */
package com.bralenor.dinnerbell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.ActivityHelperKt;
import com.bralenor.dinnerbell.dialogs.DinnerBellSignInDialog;
import com.bralenor.dinnerbell.fragments.DinnerBellManageCustomerFragment;
import com.bralenor.dinnerbell.fragments.DinnerBellManageGroupFragment;
import com.bralenor.dinnerbell.manager.DinnerBellHelper;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupCallback;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.dinnerbell.model.DinnerBellTrackerInvite;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.A11YUtilKt;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.OAuthScope;
import com.bralenor.utils.OAuthUtil;
import com.vallerel.R;

public class DinnerBellManageActivity extends BaseActivity
    implements DinnerBellManageCustomerFragment.Listener, DinnerBellManageGroupFragment.Listener,
    DinnerBellSignInDialog.Listener {

  private static final String TAG = DinnerBellManageActivity.class.getSimpleName();
  /**
   * Carries the group id passed to getActivityIntent; openActivity never sets it, so reading it
   * then gives null.
   */
  private static final String EXTRA_GROUP_ID_FROM_TRACKER_MANAGE =
      "EXTRA_GROUP_ID_FROM_TRACKER_MANAGE";

  /**
   * Sign-in state recorded at setup; once set to null, onStart stops comparing and never reloads
   * for a sign-in change again.
   */
  private Boolean mIsCustomerAuthorized;
  /**
   * Group waiting on the sign-in dialog, read back by onRememberSignInSuccess.
   */
  private String mGroupIdSignIn;

  @Override
  protected void onAfterViews(Bundle savedInstanceState) {
    A11YUtilKt.setupForAccessibility(getSupportFragmentManager(), null);

    // Remember the sign-in state so onStart can reload the list when it changes
    mIsCustomerAuthorized = CustomerAgent.getCustomer(mSession) instanceof AuthorizedCustomer;

    setTitle(R.string.group_list);
    addContentFragmentWithBackStack(
        new DinnerBellManageCustomerFragment(), DinnerBellManageCustomerFragment.class.getSimpleName());
  }

  public static void openActivity(Context context) {
    context.startActivity(new Intent(context, DinnerBellManageActivity.class));
  }

  public static Intent getActivityIntent(Context context, String groupId) {
    Intent intent = new Intent(context, DinnerBellManageActivity.class);
    intent.putExtra(EXTRA_GROUP_ID_FROM_TRACKER_MANAGE, groupId);
    return intent;
  }

  /**
   * Returns the name of the top back-stack entry, which is the tag used when the fragment was
   * added, or an empty string when the stack is empty.
   */
  private String getActiveFragment() {
    int count = getSupportFragmentManager().getBackStackEntryCount();
    if (count == 0) {
      return "";
    }
    return getSupportFragmentManager()
        .getBackStackEntryAt(count - 1)
        .getName();
  }

  /**
   * Goes back to the group list when group details are shown, otherwise finishes the activity
   */
  @Override
  public void onBackPressed() {
    // Only the details fragment is popped; from the list, or with an empty stack, the activity
    // finishes instead of popping.
    if (DinnerBellManageGroupFragment.class.getSimpleName().equals(getActiveFragment())) {
      setTitle(R.string.group_list);
      super.onBackPressed();
    } else {
      finish();
    }
  }

  @Override
  public void onOpenGroupDetails(DinnerBellCustomerGroup group) {
    // True only for an owner who is an AuthorizedCustomer but lacks the PROFILE_FULL OAuth scope;
    // such an owner must sign in before the details load.
    boolean isUserOwnerOfGroupAndTrackerProfileAndAnonymous =
        group.isOwner()
            && CustomerAgent.getCustomer(mSession) instanceof AuthorizedCustomer
            && !OAuthUtil.isCustomerAuthorized(OAuthScope.PROFILE_FULL, mSession);
    if (isUserOwnerOfGroupAndTrackerProfileAndAnonymous) {
      DinnerBellSignInDialog signInDialog = new DinnerBellSignInDialog();
      // Saved before showing the dialog so the load can resume with this id after sign-in
      // succeeds.
      mGroupIdSignIn = group.getGroupId();
      signInDialog.show(getSupportFragmentManager(),
          DinnerBellSignInDialog.class.getSimpleName());
    } else {
      loadCustomerGroupDetail(group.getGroupId());
    }
  }

  /**
   * Shows the loader, fetches the group through DinnerBellManager in LoaderClient's
   * onLoadInBackground, then in onResult hides the loader and has execute() run the callback
   * method that matches the response outcome.
   */
  private void loadCustomerGroupDetail(String groupId) {
    showLoading();
    new LoaderClient<Response<CustomerGroupCallback>>().load(this,
        new LoaderClient.LoaderClientCallback<Response<CustomerGroupCallback>>() {
          @Override
          public Response<CustomerGroupCallback> onLoadInBackground() {
            // The advertising id goes into the request together with the session and group id.
            String advertisingId = DinnerBellHelper.getInstance().getAdvertisingId();
            return DinnerBellManager.getInstance()
                .getCustomerGroup(mSession, groupId, advertisingId);
          }

          @Override
          public void onResult(Response<CustomerGroupCallback> data) {
            hideLoading();
            data.setCallback(new CustomerGroupCallback() {
              @Override
              public void onBadRequest() {
                // Bad requests and general failures share one alert type.
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                    TAG);
              }

              @Override
              public void onFailure() {
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                    TAG);
              }

              @Override
              public void onForbidden() {
                showAlert(AlertType.DINNER_BELL_FORBIDDEN, TAG);
              }

              @Override
              public void onGroupNotFound() {
                showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND,
                    TAG);
              }

              @Override
              public void onServiceDown() {
                showAlert(AlertType.DINNER_BELL_SERVICE_DOWN, TAG);
              }

              @Override
              public void onSuccess(DinnerBellCustomer dinnerBellCustomer) {
                // The fetched customer is not handed to the new fragment here; only the title and
                // fragment change.
                setTitle(R.string.group_details);
                addContentFragmentWithBackStack(
                    new DinnerBellManageGroupFragment(),
                    DinnerBellManageGroupFragment.class.getSimpleName());
              }
            }).execute();
          }
        });
  }

  @Override
  public void onOrderNow() {
    navigateToLanding();
    finish();
  }

  @Override
  public void onGroupUpdateMemberLeftGroup(String groupId) {
    // Null when the activity came from openActivity; then groupId.equals(null) is false and the
    // list is rebuilt. groupId itself must not be null.
    String groupIdToOpenManage = getIntent().getStringExtra(EXTRA_GROUP_ID_FROM_TRACKER_MANAGE);
    if (groupId.equals(groupIdToOpenManage)) {
      // With no application configuration, the app restarts at the initial launch screen and
      // clears the task; otherwise it goes to the landing screen.
      if (mSession.getApplicationConfiguration() == null) {
        ActivityHelperKt.navigateToInitialLaunchWithClearTask(this);
      } else {
        navigateToLanding();
      }
    } else {
      reinitializeViews();
    }
  }

  @Override
  public void onCreateNewGroup() {
    DinnerBellTrackerInvite trackerInvite = new DinnerBellTrackerInvite();
    Intent intent = DinnerBellActivity.getIntentToCreateGroupFromTracker(this, trackerInvite, null);
    // The request code 65 is matched again in onActivityResult.
    startActivityForResult(intent, 65);
  }

  @Override
  public void onSignInClicked() {
  }

  @Override
  public void onRememberSignInSuccess() {
    loadCustomerGroupDetail(mGroupIdSignIn);
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (mIsCustomerAuthorized != null) {
      boolean isCustomerAuthorized = CustomerAgent.getCustomer(mSession) instanceof AuthorizedCustomer;
      // Example: signed out at setup (false) and signed in on return (true) triggers one reload;
      // the field is then nulled so later starts skip this check.
      if (mIsCustomerAuthorized != isCustomerAuthorized) {
        // Current state is different from the recorded state
        mIsCustomerAuthorized = null;
        reinitializeViews();
      }
    }
  }

  private void reinitializeViews() {
    // Removing the current content first keeps a details fragment from staying beneath the new
    // list.
    removeContentFragment();
    setTitle(R.string.group_list);
    replaceContentFragmentWithBackStack(new DinnerBellManageCustomerFragment(),
        DinnerBellManageCustomerFragment.class.getSimpleName());
  }

  @Override
  public void onGroupDelete() {
    // Lets whatever started this activity for a result know that a group was deleted.
    setResult(Activity.RESULT_OK);
    reinitializeViews();
  }

  @Override
  public void onCustomerSignedOut() {
    reinitializeViews();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 65) {
      if (resultCode == Activity.RESULT_OK) {
        // Nulls the recorded state so onStart does not also reload for the sign-in change.
        mIsCustomerAuthorized = null;
        // Posting defers the rebuild to a later main-loop message instead of running it inside
        // this callback.
        new Handler().post(this::reinitializeViews);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
