package com.bralenor.deeplink.actions;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.bralenor.dinnerbell.dialogs.DinnerBellInviteDialog;
import com.bralenor.dinnerbell.model.DinnerBellMemberInvite;

/**
 * On the home screen: shows a group's invitation, whose "join" opens the join screen.
 */
public class DeepLinkDinnerBellInviteAction implements DeepLinkAction {

    private final DinnerBellMemberInvite invite;

    public DeepLinkDinnerBellInviteAction(DinnerBellMemberInvite invite) {
        this.invite = invite;
    }

    @Override
    public void execute(Activity activity) {
        DinnerBellInviteDialog.showDialog(((FragmentActivity) activity).getSupportFragmentManager(), invite);
    }
}
