/*
 * Builds an AlertDialog from an AlertInfo held in a field rather than in the arguments. The alert
 * type, an opaque data object and optional listeners are set through newInstance or init and the
 * chainable setters. A press goes to a static handler, which calls up to three listeners in a
 * fixed order: the button's own interface, its DialogInterface listener, then
 * OnAlertDialogListener. Because nothing is saved, an instance recreated by the system has no
 * AlertInfo and closes itself at once.
 */
package com.bralenor.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertType;

/**
 * The app's standard alert: the title, message and up to three buttons of an AlertInfo. The left
 * text is the positive button, the right text the negative one and the middle text the neutral
 * one; a button whose text is null or empty is not shown. Each press goes to the listener set for
 * that button and to the OnAlertDialogListener, with the alert type and the dialog's data.
 */
public class SimpleAlertDialog extends DialogFragment {

    public static final String TAG = "SimpleAlertDialog";

    /**
     * Protected, together with init, so subclasses can set up the same fields.
     */
    protected AlertInfo mAlertInfo;
    protected AlertType mAlertType;
    /**
     * Opaque; handed back unchanged with every callback to OnAlertDialogListener. newInstance
     * accepts a String here, while setData accepts any object.
     */
    private Object mData;
    private OnAlertDialogListener mOnAlertDialogListener;
    private PositiveButtonListener mPositiveButtonListener;
    private NegativeButtonListener mNegativeButtonListener;
    private NeutralButtonListener mNeutralButtonListener;
    /**
     * These are separate from the typed button listeners. The setter overloads below fill
     * different fields, so both kinds can be set for one button and both will fire.
     */
    private DialogInterface.OnClickListener mPositiveClickListener;
    private DialogInterface.OnClickListener mNegativeClickListener;
    private DialogInterface.OnClickListener mNeutralClickListener;
    private DismissListener mDismissListener;

    public static SimpleAlertDialog newInstance(AlertInfo alertInfo, AlertType alertType, String data) {
        SimpleAlertDialog dialog = new SimpleAlertDialog();
        dialog.init(alertInfo, alertType, data);
        return dialog;
    }

    protected void init(AlertInfo alertInfo, AlertType alertType, Object data) {
        mAlertInfo = alertInfo;
        mAlertType = alertType;
        mData = data;
    }

    /**
     * Dismisses the alert shown under this class's tag, if there is one.
     */
    public static void dismissAlertDialog(FragmentManager fragmentManager) {
        // Finds only an alert shown under TAG, as show(FragmentManager) does; one shown under
        // another tag is not found.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof SimpleAlertDialog) {
            ((SimpleAlertDialog) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * AlertDialog closes after a button press, so onDismiss follows, and the alert-wide listener
     * also receives onSimpleAlertDismissed.
     */
    public static void onPositiveClick(SimpleAlertDialog dialog, DialogInterface dialogInterface, int which) {
        if (dialog.mPositiveButtonListener != null) {
            dialog.mPositiveButtonListener.onAlertPositiveButtonClicked();
        }
        if (dialog.mPositiveClickListener != null) {
            dialog.mPositiveClickListener.onClick(dialogInterface, which);
        }
        if (dialog.mOnAlertDialogListener != null) {
            dialog.mOnAlertDialogListener.onSimpleAlertPositiveButtonClicked(dialog.mAlertType, dialog.mData);
        }
    }

    public static void onNegativeClick(SimpleAlertDialog dialog, DialogInterface dialogInterface, int which) {
        if (dialog.mNegativeButtonListener != null) {
            dialog.mNegativeButtonListener.onAlertNegativeButtonClicked();
        }
        if (dialog.mNegativeClickListener != null) {
            dialog.mNegativeClickListener.onClick(dialogInterface, which);
        }
        if (dialog.mOnAlertDialogListener != null) {
            dialog.mOnAlertDialogListener.onSimpleAlertNegativeButtonClicked(dialog.mAlertType, dialog.mData);
        }
    }

    public static void onNeutralClick(SimpleAlertDialog dialog, DialogInterface dialogInterface, int which) {
        if (dialog.mNeutralButtonListener != null) {
            dialog.mNeutralButtonListener.onAlertNeutralButtonClicked();
        }
        if (dialog.mNeutralClickListener != null) {
            dialog.mNeutralClickListener.onClick(dialogInterface, which);
        }
        if (dialog.mOnAlertDialogListener != null) {
            dialog.mOnAlertDialogListener.onSimpleAlertNeutralButtonClicked(dialog.mAlertType, dialog.mData);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (mAlertInfo == null) {
            // Recreated by the system without its AlertInfo: nothing to show.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            // onCreateDialog must return a dialog, so an empty one is built, and
            // setShowsDialog(false) keeps it from being shown.
            return builder.create();
        }
        builder.setTitle(mAlertInfo.getTitle());
        builder.setMessage(mAlertInfo.getMessage());
        // TextUtils.isEmpty treats null and "" alike. For example, a left text of "OK", a right
        // text of "" and a null middle text yield only a positive button.
        if (!TextUtils.isEmpty(mAlertInfo.getLeftButtonText())) {
            builder.setPositiveButton(mAlertInfo.getLeftButtonText(), new DialogButtonClickListener(this, 0));
        }
        if (!TextUtils.isEmpty(mAlertInfo.getRightButtonText())) {
            builder.setNegativeButton(mAlertInfo.getRightButtonText(), new DialogButtonClickListener(this, 1));
        }
        if (!TextUtils.isEmpty(mAlertInfo.getMiddleButtonText())) {
            builder.setNeutralButton(mAlertInfo.getMiddleButtonText(), new DialogButtonClickListener(this, 2));
        }
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs for every dismissal, whether from a button, a cancel or dismissAlertDialog.
        // DismissListener is called before the alert-wide listener.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onAlertDismissed();
        }
        if (mOnAlertDialogListener != null) {
            mOnAlertDialogListener.onSimpleAlertDismissed(mAlertType, mData);
        }
    }

    public void show(FragmentManager fragmentManager) {
        // Showing under TAG is what lets dismissAlertDialog find this alert later.
        show(fragmentManager, TAG);
    }

    /**
     * Each setter returns this, so calls chain, as in newInstance(...).setData(x).show(manager).
     */
    public SimpleAlertDialog setData(Object data) {
        mData = data;
        return this;
    }

    public SimpleAlertDialog setOnAlertDialogListener(OnAlertDialogListener listener) {
        mOnAlertDialogListener = listener;
        return this;
    }

    public SimpleAlertDialog setPositiveButtonListener(PositiveButtonListener listener) {
        mPositiveButtonListener = listener;
        return this;
    }

    public SimpleAlertDialog setPositiveButtonListener(DialogInterface.OnClickListener listener) {
        mPositiveClickListener = listener;
        return this;
    }

    public SimpleAlertDialog setNegativeButtonListener(NegativeButtonListener listener) {
        mNegativeButtonListener = listener;
        return this;
    }

    public SimpleAlertDialog setNegativeButtonListener(DialogInterface.OnClickListener listener) {
        mNegativeClickListener = listener;
        return this;
    }

    public SimpleAlertDialog setNeutralButtonListener(NeutralButtonListener listener) {
        mNeutralButtonListener = listener;
        return this;
    }

    public SimpleAlertDialog setNeutralButtonListener(DialogInterface.OnClickListener listener) {
        mNeutralClickListener = listener;
        return this;
    }

    public SimpleAlertDialog setDismissListener(DismissListener listener) {
        mDismissListener = listener;
        return this;
    }

    public interface OnAlertDialogListener {
        void onSimpleAlertDismissed(AlertType alertType, Object data);

        void onSimpleAlertPositiveButtonClicked(AlertType alertType, Object data);

        void onSimpleAlertNegativeButtonClicked(AlertType alertType, Object data);

        void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object data);
    }

    public interface PositiveButtonListener {
        void onAlertPositiveButtonClicked();
    }

    public interface NegativeButtonListener {
        void onAlertNegativeButtonClicked();
    }

    public interface NeutralButtonListener {
        void onAlertNeutralButtonClicked();
    }

    public interface DismissListener {
        void onAlertDismissed();
    }
}
