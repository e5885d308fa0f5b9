/*
 * Base class for ordinary fragments hosted by a BaseActivity. onCreate takes the session from
 * Factory's app manager and builds order and menu helpers on it. onAttach records the host as an
 * update listener when it implements that interface, and onActivityCreated runs the subclass's
 * onAfterViews before applying the font. Loading, toast and alert calls act only while an activity
 * is attached and reach the host through getBaseActivity. The four alert-dialog callbacks do
 * nothing unless a subclass overrides them.
 */
package com.bralenor.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bralenor.MobileAppSession;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.factory.Factory;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.OrderHelper;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.bralenor.views.custom.FontUtil;

import app.dispatch.SwitchRunnable;

public abstract class BaseFragment extends Fragment implements FragmentInterface, SimpleAlertDialog.OnAlertDialogListener {
    /**
     * Public session, set in onCreate and null before then.
     */
    public MobileAppSession mSession;
    /**
     * Both helpers share mSession and are rebuilt on each onCreate.
     */
    protected MenuHelper mMenuHelper;
    protected OrderHelper mOrderHelper;
    /**
     * Holds the host activity when it implements the interface; it is null otherwise and after
     * onDetach, so check it before use.
     */
    protected OnUpdateFragmentListener mUpdateFragmentListener;

    private void assertInvalidActivity() {
        // Throws ClassCastException unless the host is one of the two BaseActivity types, so a
        // wrong host fails at attach rather than later.
        if (!(getActivity() instanceof com.bralenor.common.kt.BaseActivity) && !(getActivity() instanceof BaseActivity)) {
            throw new ClassCastException("Expected instanceof BaseActivity");
        }
    }

    /** Shows the given alert dialog for the fragment. */
    public static void forwardSimpleAlert(BaseFragment baseFragment, SimpleAlertDialog simpleAlertDialog) {
        baseFragment.displayAlertDialog(simpleAlertDialog);
    }

    private boolean isActivityValid() {
        return getActivity() != null;
    }

    private void displayAlertDialog(SimpleAlertDialog simpleAlertDialog) {
        simpleAlertDialog.show(getParentFragmentManager(), "SimpleAlertDialog");
    }

    private void onBaseAfterInject() {
        // The session is read first because both helpers are built on it.
        mSession = Factory.INSTANCE.getAppManager().getSession();
        mOrderHelper = new OrderHelper(mSession);
        mMenuHelper = new MenuHelper(mSession);
    }

    // Shows the alert dialog on the UI thread
    private void postSimpleAlertOnUiThread(SimpleAlertDialog simpleAlertDialog) {
        runOnUiThread(new SwitchRunnable(17, this, simpleAlertDialog));
    }

    /**
     * Builds the dialog every time but posts it only when an activity is attached; the unposted
     * instance is still returned.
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

    protected final BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public <T extends View> T getViewById(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void hideLoading() {
        if (isActivityValid()) {
            getBaseActivity().hideLoading();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclass setup runs before applyFont, so the font step sees the views it set up.
        onAfterViews(savedInstanceState);
        applyFont();
    }

    protected abstract void onAfterViews(@Nullable Bundle bundle);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        assertInvalidActivity();
        // The listener is optional; a host that does not implement it leaves the field null.
        if (context instanceof OnUpdateFragmentListener) {
            mUpdateFragmentListener = (OnUpdateFragmentListener) context;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBaseAfterInject();
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment holds no reference to a detached host.
        mUpdateFragmentListener = null;
        super.onDetach();
    }

    /**
     * No-op default, so subclasses override only the alert callbacks they need.
     */
    @Override
    public void onSimpleAlertDismissed(@NonNull AlertType alertType, @NonNull Object data) {
        // Empty
    }

    @Override
    public void onSimpleAlertNegativeButtonClicked(@NonNull AlertType alertType, @NonNull Object data) {
        // Empty
    }

    @Override
    public void onSimpleAlertNeutralButtonClicked(@NonNull AlertType alertType, @NonNull Object data) {
        // Empty
    }

    @Override
    public void onSimpleAlertPositiveButtonClicked(@NonNull AlertType alertType, @NonNull Object data) {
        // Empty
    }

    /**
     * Silently skipped when detached; otherwise runs now if on the UI thread, or posts to it.
     */
    protected void runOnUiThread(Runnable runnable) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * There is no attached check here, so the host must be attached and be the common BaseActivity
     * when this is called.
     */
    protected void showHtmlText(String title) {
        ((BaseActivity) getActivity()).showHtmlText(title);
    }

    @Override
    public void showLoading() {
        if (isActivityValid()) {
            getBaseActivity().showLoading();
        }
    }

    @Override
    public void showLongToast(@NonNull String title) {
        if (isActivityValid()) {
            getBaseActivity().showLongToast(title);
        }
    }

    @Override
    public void showShortToast(@NonNull String title) {
        if (isActivityValid()) {
            getBaseActivity().showShortToast(title);
        }
    }

    /**
     * Returns null without logging when detached. The three overloads differ only in where
     * AlertInfo comes from: the type alone, the caller, or the type plus a title.
     */
    @Override
    public SimpleAlertDialog showAlert(AlertType alertType, @NonNull String msg) {
        if (isActivityValid()) {
            AlertInfo alertInfo = AlertHelper.createAlertInfo(alertType, getContext());
            return showSimpleAlert(alertInfo, alertType, msg);
        }
        return null;
    }

    @Override
    public SimpleAlertDialog showAlert(AlertType alertType, AlertInfo alertInfo, @NonNull String msg) {
        if (isActivityValid()) {
            return showSimpleAlert(alertInfo, alertType, msg);
        }
        return null;
    }

    @Override
    public SimpleAlertDialog showAlert(AlertType alertType, String title, @NonNull String msg) {
        if (isActivityValid()) {
            AlertInfo alertInfo = AlertHelper.createAlertInfo(alertType, title, getContext());
            return showSimpleAlert(alertInfo, alertType, msg);
        }
        return null;
    }

    /**
     * Implemented by the host activity and picked up in onAttach; it receives a fragment and its
     * tag for the back stack.
     */
    public interface OnUpdateFragmentListener {
        void onUpdateFragmentToBackStack(BaseFragment baseFragment, String fragmentTag);
    }
}
