package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bralenor.android.sdk.core.models.features.CobbConfig;

/**
 * Base for the reminder dialog binding. Subclasses keep the dirty flags and write cobbConfig's
 * offer-expired and legal texts into the two text views.
 */
public abstract class CobbReminderDialogBinding extends androidx.databinding.ViewDataBinding {
    // Bound variable
    protected CobbConfig cobbConfig;
    // Views
    public final Button cancelButton;
    /**
     * legalTextView uses the custom TextView type while offerExpiredTextView uses the platform
     * one, so the two cannot be swapped in the constructor without a compile error.
     */
    public final Button getCodeButton;
    public final ImageButton closeButton;
    public final TextView offerExpiredTextView;
    public final com.bralenor.views.custom.TextView legalTextView;

    /**
     * @param root The view to which the data will be bound
     * @param cancelButton The cancel button of the dialog
     * @param getCodeButton The button to get the code
     * @param closeButton The button that closes the dialog
     * @param offerExpiredTextView Shows the offer expiry text of the config
     * @param legalTextView Shows the legal text of the config
     */
    protected CobbReminderDialogBinding(View root,
                                        Button cancelButton,
                                        Button getCodeButton,
                                        ImageButton closeButton,
                                        TextView offerExpiredTextView,
                                        com.bralenor.views.custom.TextView legalTextView) {
        super((Object) null, root, 0);
        this.cancelButton = cancelButton;
        this.getCodeButton = getCodeButton;
        this.closeButton = closeButton;
        this.offerExpiredTextView = offerExpiredTextView;
        this.legalTextView = legalTextView;
    }

    /**
     * Sets the config whose texts are bound to the dialog
     * @param cobbConfig The config to bind
     */
    public abstract void setCobbConfig(CobbConfig cobbConfig);

    public CobbConfig getCobbConfig() {
        return cobbConfig;
    }
}
