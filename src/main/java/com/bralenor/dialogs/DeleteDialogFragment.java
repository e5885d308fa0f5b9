package com.bralenor.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertType;
import com.vallerel.R;

/**
 * A delete confirmation: the AlertInfo's title and message, a delete button that counts as the
 * positive button and a cancel button (the AlertInfo's middle text) that counts as the neutral one.
 */
public class DeleteDialogFragment extends SimpleAlertDialog {

    /**
     * newInstance hands the alert info, type and data to SimpleAlertDialog's init before the
     * fragment is shown. When mAlertInfo is set, onCreateDialog inflates its own layout and
     * connects both buttons to static handlers. Those handlers run the parent's positive or
     * neutral handling and then dismiss the dialog. Without mAlertInfo, the parent's own dialog is
     * used.
     */
    public static DeleteDialogFragment newInstance(AlertInfo alertInfo, AlertType alertType, String data) {
        DeleteDialogFragment dialog = new DeleteDialogFragment();
        dialog.init(alertInfo, alertType, data);
        return dialog;
    }

    public static void onDeleteClick(DeleteDialogFragment dialog, View view) {
        // Passes BUTTON_POSITIVE so listeners get the same which value as from a standard positive
        // button. dismissAllowingStateLoss still closes the dialog after the host has saved its
        // state.
        onPositiveClick(dialog, dialog.getDialog(), DialogInterface.BUTTON_POSITIVE);
        dialog.dismissAllowingStateLoss();
    }

    public static void onCancelClick(DeleteDialogFragment dialog, View view) {
        // Passes BUTTON_NEUTRAL, matching the cancel text's role as the middle button. The dialog
        // is then dismissed the same way as after a delete.
        onNeutralClick(dialog, dialog.getDialog(), DialogInterface.BUTTON_NEUTRAL);
        dialog.dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (mAlertInfo == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        // Inflated with a null parent because the AlertDialog adds the view to its own container.
        View view = getLayoutInflater().inflate(R.layout.dialog_delete, null);
        ((TextView) view.findViewById(R.id.delete_dialog_title)).setText(mAlertInfo.getTitle());
        ((TextView) view.findViewById(R.id.delete_dialog_message)).setText(mAlertInfo.getMessage());
        TextView cancel = view.findViewById(R.id.delete_dialog_cancel);
        cancel.setText(mAlertInfo.getMiddleButtonText());
        cancel.setOnClickListener(v -> onCancelClick(this, v));
        view.findViewById(R.id.delete_dialog_delete).setOnClickListener(v -> onDeleteClick(this, v));
        // requireContext throws if the fragment is not attached, so this runs only while a host
        // exists.
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }
}
