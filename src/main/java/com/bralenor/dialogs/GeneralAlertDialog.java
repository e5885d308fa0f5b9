/*
 * Shows a one-button alert whose title, message and button text are put in the fragment's
 * arguments by newInstance and read back when the view is built, so the texts survive the fragment
 * being recreated.
 */
package com.bralenor.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.vallerel.R;

/**
 * An alert with a title, a message and one confirm button that closes it.
 */
public class GeneralAlertDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_BUTTON = "button";

    /**
     * Any of the three texts may be null; getString then returns null and the matching view shows
     * empty text.
     */
    public static GeneralAlertDialog newInstance(String title, String message, String posBtnText) {
        GeneralAlertDialog dialog = new GeneralAlertDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_BUTTON, posBtnText);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Static and given the dialog as a parameter, so it can be called from outside the instance.
     * The state-loss variant lets a press that arrives after the host saved its state close the
     * alert instead of throwing.
     */
    public static void onConfirmClick(GeneralAlertDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_alert_dialog, container, false);
        // The arguments always exist when the fragment was made through newInstance, so
        // requireArguments does not throw on that path.
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.general_alert_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.general_alert_message)).setText(args.getString(ARG_MESSAGE));
        Button confirm = view.findViewById(R.id.general_alert_confirm);
        confirm.setText(args.getString(ARG_BUTTON));
        confirm.setOnClickListener(v -> onConfirmClick(this, v));
        return view;
    }
}
