/*
 * Shows a cancelable, untitled dialog that displays a sweepstakes entry code and reports the
 * user's choice to a listener. newInstance stores the code in the arguments bundle, and
 * onViewCreated reads it back to fill the code text and wire three buttons. The enter button
 * passes the code to the listener. The close and OK buttons dismiss the dialog and report a
 * rejection. Every dismissal also reports a dismissal.
 */
package com.bralenor.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vallerel.R;

public class SweepstakesDialog extends DialogFragment {
    public static String TAG = SweepstakesDialog.class.getSimpleName();
    private static final String SWEEPSTAKES_CODE = "sweepstakes_code";
    /**
     * Set only through setSweepstakesDialogListener and cleared in onDetach. onAttach does not
     * restore it, so once the fragment is detached or recreated no callbacks fire until the setter
     * is called again.
     */
    private SweepstakesDialogListener sweepstakesDialogListener;
    /**
     * The code goes into the arguments bundle rather than a field because the framework restores
     * arguments when it recreates the fragment, so onViewCreated can still read it.
     */
    public static SweepstakesDialog newInstance(String sweepstakesCode) {
        SweepstakesDialog sweepstakesDialog = new SweepstakesDialog();
        Bundle args = new Bundle();
        args.putString(SWEEPSTAKES_CODE, sweepstakesCode);
        sweepstakesDialog.setArguments(args);
        return sweepstakesDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_sweepstakes, null);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        this.sweepstakesDialogListener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE;
        // A theme of 0 lets DialogFragment pick its default theme for the no-title style.
        int theme = 0;
        setStyle(style, theme);
        setCancelable(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.sweepstakes_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRejectClick();
            }
        });
        view.findViewById(R.id.sweepstakes_enter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEnterClick();
            }
        });
        view.findViewById(R.id.sweepstakes_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRejectClick();
            }
        });
        // The entry-code string resource is used as a format pattern, and its placeholder is
        // filled with the code saved by newInstance.
        final String sweepstakesEntryCode = String.format(getString(R.string.sweepstakes_entry_code), getArguments().getString(SWEEPSTAKES_CODE));
        TextView sweepstakesCodeTextView = (TextView) view.findViewById(R.id.sweepstakes_entry_code);
        sweepstakesCodeTextView.setText(sweepstakesEntryCode);
    }

    public void setSweepstakesDialogListener(SweepstakesDialogListener sweepstakesDialogListener) {
        this.sweepstakesDialogListener = sweepstakesDialogListener;
    }

    /**
     * Hands the stored code to the listener but does not dismiss the dialog itself. With no
     * listener set, the tap does nothing.
     */
    private void onEnterClick(){
        if (sweepstakesDialogListener != null) {
            sweepstakesDialogListener.onSweepstakesEntered(getArguments().getString(SWEEPSTAKES_CODE));
        }
    }

    private void onRejectClick() {
        dismiss();
        if (sweepstakesDialogListener != null) {
            sweepstakesDialogListener.onSweepstakesRejected();
        }
    }

    public interface SweepstakesDialogListener {
        void onSweepstakesEntered(String sweepstakesCode);

        void onSweepstakesRejected();

        void onSweepstakesDismissed();
    }

    /**
     * A cancel, such as a back press allowed by setCancelable(true), is routed through dismiss(),
     * which leads to onDismiss and the dismissed callback.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        dismiss();
    }

    /**
     * Runs on every path that closes the dialog, so a close or OK tap produces both a rejected and
     * a dismissed callback.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(sweepstakesDialogListener != null){
            sweepstakesDialogListener.onSweepstakesDismissed();
        }
    }
}
