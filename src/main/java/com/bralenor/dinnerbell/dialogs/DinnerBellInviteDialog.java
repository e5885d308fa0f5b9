/*
 * Tells a member they were invited to a dinner bell group. It shows the owner's name and the
 * group's name from a DinnerBellMemberInvite passed in the arguments bundle. showDialog packs the
 * invite and shows the fragment; onAfterViews later unpacks it, records a page view and wires the
 * buttons. Back press and outside touch cannot cancel it, so it closes only through the close
 * button or the join button. The join button hands the invite to DinnerBellActivity.
 */
package com.bralenor.dinnerbell.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bralenor.analytics.AnalyticsShortcuts;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.dinnerbell.DinnerBellActivity;
import com.bralenor.dinnerbell.model.DinnerBellMemberInvite;
import com.vallerel.R;

public class DinnerBellInviteDialog extends BaseDialogFragment
{

    /**
     * Arguments key for the serialized invite. showDialog writes it and onAfterViews reads it
     * back.
     */
    private static final String EXTRA_ARG = "EXTRA_ARG";

    /**
     * Kept in a field so the join click listener can pass the same invite on.
     */
    private DinnerBellMemberInvite mInvite;

    /**
     * The simple class name is used as the fragment tag, so this dialog can be found by that tag
     * in the FragmentManager.
     */
    public static void showDialog(FragmentManager fm, DinnerBellMemberInvite invite)
    {
        Bundle args = new Bundle();
        args.putSerializable( EXTRA_ARG, invite );

        DinnerBellInviteDialog dialog = new DinnerBellInviteDialog();
        dialog.setArguments( args );
        dialog.show( fm, DinnerBellInviteDialog.class.getSimpleName() );
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState)
    {
        Analytics.trackPageView( new Analytics.Builder(
                "Dinner Bell You Were Invited",
                "/dinner_bell/invited")
                .dinnerBellCustomer("Member")
                .build());
        getViewById( R.id.dinner_bell_invite_dialog_ib_close )
                .setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsShortcuts.trackEvent(
                                "Dinner Bell You Were Invited",
                                "Close",
                                "Tap");
                        dismiss();
                    }
                } );

        // The invite comes only from the bundle set in showDialog. A dialog created any other way
        // has no invite to read, and the name lookups below would fail.
        Bundle args = getArguments();
        mInvite = (DinnerBellMemberInvite)args.getSerializable( EXTRA_ARG );

        ((TextView) getViewById( R.id.dinner_bell_invite_dialog_tv_name )).setText( mInvite.getOwnerName() );
        ((TextView) getViewById( R.id.dinner_bell_invite_dialog_tv_group )).setText( mInvite.getGroupName() );

        getViewById( R.id.dinner_bell_invite_dialog_button_join )
            .setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsShortcuts.trackEvent(
                            "Dinner Bell You Were Invited",
                            "Join",
                            "Tap");
                    // Dismisses first, then opens DinnerBellActivity with the invite so the member
                    // can join that group.
                    dismiss();
                    DinnerBellActivity.openActivityToJoinGroup( getContext(), mInvite );
                }
            } );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setStyle( DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        Dialog dialog = super.onCreateDialog( savedInstanceState );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setCanceledOnTouchOutside( false );
        // Also turns off back-press cancelling, on top of the outside-touch setting above. The
        // buttons are therefore the only way out.
        setCancelable( false );
        return dialog;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.dialog_dinner_bell_invite, container, false );
    }

}
