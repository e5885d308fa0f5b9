/*
 * Shows a dinner bell check-in prompt and reports the member's choice to a Listener. The group
 * name comes from the current group order held by the DinnerBellManager singleton. Each of the
 * three option rows sends one MemberAttendance value to the listener and then dismisses. The
 * listener is taken from the target fragment in onAttach and cleared in onDetach, so every report
 * is null-checked. The close button dismisses without reporting anything.
 */
package com.bralenor.dinnerbell.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bralenor.common.kt.BaseDialogFragment;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.model.MemberAttendance;
import com.vallerel.R;

public class DinnerBellCheckInDialog extends BaseDialogFragment
{
    /**
     * Set only when the target fragment implements Listener. When it is null, the option rows just
     * dismiss without reporting.
     */
    private Listener mListener;

    /**
     * Works on views from getView(), so it needs the layout inflated in onCreateView. The group
     * name call dereferences getDinnerBellGroupOrder() directly, so the manager must already hold
     * a group order. The three icons are tinted white with SRC_IN, which keeps each icon's shape
     * but replaces its colours.
     */
    @Override
    protected void onAfterViews()
    {
        ((TextView) getView().findViewById(R.id.dinner_bell_check_in_dialog_tv_group_name))
            .setText( DinnerBellManager.getInstance()
                .getDinnerBellGroupOrder()
                .getCustomerGroupName() );

        getView().findViewById( R.id.dinner_bell_check_in_dialog_ib_close )
            .setOnClickListener( this::onClose );
        getView().findViewById( R.id.dinner_bell_check_in_dialog_ll_on_my_way )
            .setOnClickListener( this::onOnMyWay );
        getView().findViewById( R.id.dinner_bell_check_in_dialog_ll_running_late )
            .setOnClickListener( this::onRunningLate );
        getView().findViewById( R.id.dinner_bell_check_in_dialog_ll_cant_make_it )
            .setOnClickListener( this::onCantMakeIt );

        ((ImageView) getView().findViewById( R.id.dinner_bell_check_in_dialog_iv_on_my_way ))
            .setColorFilter( ContextCompat.getColor( getContext(), R.color.white ),
                    PorterDuff.Mode.SRC_IN );
        ((ImageView) getView().findViewById( R.id.dinner_bell_check_in_dialog_iv_running_late ))
            .setColorFilter( ContextCompat.getColor( getContext(), R.color.white ),
                    PorterDuff.Mode.SRC_IN );
        ((ImageView) getView().findViewById( R.id.dinner_bell_check_in_dialog_iv_cant_make_it ))
            .setColorFilter( ContextCompat.getColor( getContext(), R.color.white ),
                    PorterDuff.Mode.SRC_IN );
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach( context );
        // Only the target fragment is checked; a host activity that implements Listener is not
        // picked up here.
        if( getTargetFragment() instanceof Listener )
        {
            mListener = (Listener)getTargetFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setStyle( DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog( savedInstanceState );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        // Touches outside the dialog do not close it, so an answer needs a tap on one of the rows
        // or the close button.
        dialog.setCanceledOnTouchOutside( false );
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate( R.layout.dialog_dinner_bell_checkin, container, false );
    }

    @Override
    public void onDetach()
    {
        // Cleared so that a click arriving after detach does not call into a fragment that is no
        // longer attached.
        mListener = null;
        super.onDetach();
    }

    private void onClose(View v)
    {
        dismiss();
    }

    /**
     * Every option handler reports first and dismisses second. On my way maps to ATTENDING,
     * running late maps to LATE and can't make it maps to DECLINE.
     */
    private void onOnMyWay(View v)
    {
        if( mListener != null )
        {
            mListener.onMemberCheckIn( MemberAttendance.ATTENDING );
        }
        dismiss();
    }

    private void onRunningLate(View v)
    {
        if( mListener != null )
        {
            mListener.onMemberCheckIn( MemberAttendance.LATE );
        }
        dismiss();
    }

    private void onCantMakeIt(View v)
    {
        if( mListener != null )
        {
            mListener.onMemberCheckIn( MemberAttendance.DECLINE );
        }
        dismiss();
    }

    /**
     * Implemented by the target fragment to receive the attendance picked by the member, once for
     * each option tap.
     */
    public interface Listener
    {
        void onMemberCheckIn(MemberAttendance attendance);
    }

}
