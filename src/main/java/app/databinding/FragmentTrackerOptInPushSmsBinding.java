package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.Group;

import com.bralenor.views.custom.EditText;
import com.bralenor.views.custom.TextView;

/**
 * Base binding of the tracker's push and SMS opt-in layout: the titles, the phone field, the
 * notify-me button, the legal text and the two groups shown before and after opting in.
 * {@link OptInCustomPushBinding}
 */
public abstract class FragmentTrackerOptInPushSmsBinding extends androidx.databinding.ViewDataBinding {

    public final TextView enableTitle;
    public final EditText fragmentOptEtPhone;
    public final TextView notifyMeButton;
    public final TextView pushTitle;
    public final TextView infoTitle;
    public final TextView legalText;
    public final Group gpsOptDisablePush;
    public final Group enabledView;

    protected FragmentTrackerOptInPushSmsBinding(View root, TextView enableTitle,
            EditText fragmentOptEtPhone, TextView notifyMeButton, TextView pushTitle,
            TextView infoTitle, TextView legalText, Group gpsOptDisablePush, Group enabledView) {
        super((Object) null, root, 0);
        this.enableTitle = enableTitle;
        this.fragmentOptEtPhone = fragmentOptEtPhone;
        this.notifyMeButton = notifyMeButton;
        this.pushTitle = pushTitle;
        this.infoTitle = infoTitle;
        this.legalText = legalText;
        this.gpsOptDisablePush = gpsOptDisablePush;
        this.enabledView = enabledView;
    }
}
