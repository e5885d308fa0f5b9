/*
 * Base class for dialog fragments whose host must be either the common BaseActivity or the kt
 * BaseActivity, and onAttach throws for any other host. onCreate takes the session from App, and
 * onActivityCreated runs the subclass's onAfterViews before applying the font. Loading and toast
 * requests first check that an activity is attached, then go to whichever host type is present.
 * Alerts are built from AlertHelper data and posted to the UI thread as SimpleAlertDialog
 * instances. Static forwarders let code outside the class reach the private toast and dialog
 * helpers.
 */
package com.bralenor.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.bralenor.views.custom.FontUtil;

import app.dispatch.SwitchRunnable;

public abstract class BaseDialogFragment extends DialogFragment implements FragmentInterface {

    /**
     * Log tag for the message showAlert writes when no activity is attached.
     */
    private static final String TAG = BaseDialogFragment.class.getSimpleName();
    private static final String NO_ACTIVITY_ERROR_MSG = "Activity is not valid to show alert dialog.";
    /**
     * Session from App, assigned in onCreate; it is null before that runs.
     */
    protected MobileAppSession mSession;

    /**
     * Throws unless the host is one of the two BaseActivity types; a null activity also fails,
     * since instanceof is false for null.
     */
    private void assertInvalidActivity() {
        if (!(getActivity() instanceof com.bralenor.common.kt.BaseActivity) && !(getActivity() instanceof BaseActivity)) {
            throw new ClassCastException("Expected instanceof BaseActivity");
        }
    }

    /** Shows a long toast for the given fragment. */
    public static void forwardLongToast(BaseDialogFragment dialogFragment, String msg) {
        // Static wrapper that reaches the private makeLongToast from outside the class; the other
        // two forwarders do the same for short toasts and dialogs.
        dialogFragment.makeLongToast(msg);
    }

    /** Shows a short toast for the given fragment. */
    public static void forwardShortToast(BaseDialogFragment dialogFragment, String msg) {
        dialogFragment.makeShortToast(msg);
    }

    /** Shows the given alert dialog for the fragment. */
    public static void forwardSimpleAlert(BaseDialogFragment dialogFragment, SimpleAlertDialog simpleAlertDialog) {
        dialogFragment.displayAlertDialog(simpleAlertDialog);
    }

    private boolean isActivityValid() {
        return getActivity() != null;
    }

    /**
     * Shows the dialog via the parent fragment manager under the tag SimpleAlertDialog, so it must
     * run on the UI thread.
     */
    private void displayAlertDialog(SimpleAlertDialog simpleAlertDialog) {
        simpleAlertDialog.show(getParentFragmentManager(), "SimpleAlertDialog");
    }

    private void makeLongToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    private void makeShortToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    // Shows the alert dialog on the UI thread
    private void postSimpleAlertOnUiThread(SimpleAlertDialog simpleAlertDialog) {
        runOnUiThread(new SwitchRunnable(16, this, simpleAlertDialog));
    }

    /**
     * Always builds the dialog but posts it only if an activity is attached; the caller gets the
     * instance either way, even when it is never shown.
     */
    private SimpleAlertDialog showSimpleAlert(@NonNull AlertInfo alertInfo, @NonNull AlertType alertType, @NonNull String msg) {
        SimpleAlertDialog dialog = SimpleAlertDialog.newInstance(alertInfo, alertType, msg);
        if (isActivityValid()) {
            postSimpleAlertOnUiThread(dialog);
        }
        return dialog;
    }

    protected void applyFont() {
        FontUtil.applyDominosFont(this);
    }

    /**
     * Unchecked cast, so callers that may run under the kt host check instanceof first, as
     * hideLoading and showLoading do.
     */
    protected final BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected final com.bralenor.common.kt.BaseActivity getNewBaseActivity() {
        return (com.bralenor.common.kt.BaseActivity) getActivity();
    }

    /**
     * getView is null before the view is created and after it is destroyed, so calling this then
     * throws NullPointerException.
     */
    @Override
    public <T extends View> T getViewById(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void hideLoading() {
        if (isActivityValid()) {
            if (getActivity() instanceof com.bralenor.common.kt.BaseActivity) {
                getNewBaseActivity().hideLoading();
            } else {
                getBaseActivity().hideLoading();
            }
        }
    }

    /**
     * The font step comes after the subclass has set up its views in onAfterViews.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onAfterViews(savedInstanceState);
        applyFont();
    }

    /**
     * Subclass setup hook; the bundle is the saved state and is null on a fresh start.
     */
    protected abstract void onAfterViews(@Nullable Bundle bundle);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        assertInvalidActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSession = ((App) getContext().getApplicationContext()).getSession(getContext());
    }

    /**
     * Skipped silently when detached; Activity.runOnUiThread runs the action at once when already
     * on the UI thread and posts it otherwise.
     */
    protected void runOnUiThread(Runnable runnable) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    @Override
    public void showLoading() {
        if (isActivityValid()) {
            if (getActivity() instanceof com.bralenor.common.kt.BaseActivity) {
                getNewBaseActivity().showLoading();
            } else {
                getBaseActivity().showLoading();
            }
        }
    }

    @Override
    public void showLongToast(@NonNull String title) {
        // A kt host gets a DialogToastRunnable with LENGTH_LONG on the UI thread, while the common
        // host shows the toast itself.
        if (isActivityValid()) {
            if (getActivity() instanceof com.bralenor.common.kt.BaseActivity) {
                runOnUiThread(new DialogToastRunnable(this, title, Toast.LENGTH_LONG));
            } else {
                getBaseActivity().showLongToast(title);
            }
        }
    }

    @Override
    public void showShortToast(@NonNull String title) {
        if (isActivityValid()) {
            if (getActivity() instanceof com.bralenor.common.kt.BaseActivity) {
                runOnUiThread(new DialogToastRunnable(this, title, Toast.LENGTH_SHORT));
            } else {
                getBaseActivity().showShortToast(title);
            }
        }
    }

    /**
     * Returns null after logging when detached, otherwise the dialog from showSimpleAlert; this
     * overload derives AlertInfo from the type alone.
     */
    @Override
    public SimpleAlertDialog showAlert(AlertType alertType, @NonNull String msg) {
        if (!isActivityValid()) {
            LogUtil.d(TAG, "Activity is not valid to show alert dialog.");
            return null;
        }
        AlertInfo alertInfo = AlertHelper.createAlertInfo(alertType, getContext());
        return showSimpleAlert(alertInfo, alertType, msg);
    }

    /**
     * Uses the caller's AlertInfo as given.
     */
    @Override
    public SimpleAlertDialog showAlert(AlertType alertType, AlertInfo alertInfo, @NonNull String msg) {
        if (!isActivityValid()) {
            LogUtil.d(TAG, "Activity is not valid to show alert dialog.");
            return null;
        }
        return showSimpleAlert(alertInfo, alertType, msg);
    }

    /**
     * Builds AlertInfo from the type plus a caller title.
     */
    @Override
    public SimpleAlertDialog showAlert(AlertType alertType, String title, @NonNull String msg) {
        if (!isActivityValid()) {
            LogUtil.d(TAG, "Activity is not valid to show alert dialog.");
            return null;
        }
        AlertInfo alertInfo = AlertHelper.createAlertInfo(alertType, title, getContext());
        return showSimpleAlert(alertInfo, alertType, msg);
    }
}
