package com.bralenor.dinnerbell.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralenor.factory.Factory;
import com.vallerel.R;

import kotlin.Pair;

/**
 * The device side of the dinner bell: the advertising id that stands for the device in a group,
 * and the mail that invites friends to a group.
 */
public class DinnerBellHelper {
    private static final DinnerBellHelper INSTANCE = new DinnerBellHelper();

    public static DinnerBellHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The device's advertising id; while none can be had (no advertising service, or asked from
     * the main thread), the device's Android id, which also stands for the device.
     */
    public String getAdvertisingId() {
        Pair<String, Boolean> advertisingIdData = Factory.INSTANCE.getAppManager().getAdvertisingIdData();
        return advertisingIdData != null && advertisingIdData.getFirst() != null ? advertisingIdData.getFirst()
                : Factory.INSTANCE.getAppManager().getAndroidId();
    }

    /** Opens the mail apps with an invitation to the group and its link. */
    public void shareLinkThroughMail(Context context, String groupName, String urlToJoinGroup) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.dinner_bell_invite_subject, groupName));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.dinner_bell_invite_body, groupName, urlToJoinGroup));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.dinner_bell_invite_chooser)));
    }
}
