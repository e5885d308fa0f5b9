package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.bralenor.android.sdk.core.models.features.AaaConfig;
import com.bralenor.android.sdk.core.models.features.CobbConfig;
import com.bralenor.views.custom.TextView;

/**
 * Base binding of the claim dialog: its texts come from the AAA or the Cobb config, and the
 * dialog's owner fills in the promo code, the email it was sent to and the valid dates.
 * {@link AaaClaimDialogBinding}
 */
public abstract class ClaimDialogBindingBase extends androidx.databinding.ViewDataBinding {

    public final Button claimButton;
    public final ImageButton closeButton;
    public final TextView congratulationsView;
    public final android.widget.TextView minDeliveryView;
    // The promo code itself, which the owner sets; promocodeView is the label above it.
    public final android.widget.TextView promoCodeView;
    public final android.widget.TextView emailView;
    public final TextView promocodeView;
    public final TextView tvLegal;
    public final android.widget.TextView tvTitle;
    public final TextView validView;
    public final TextView tvValidEmail;
    public final TextView tvWeEmailed;

    // Either config may be null; the AAA one wins when both are set.
    protected AaaConfig aaaConfig;
    protected CobbConfig cobbConfig;

    protected ClaimDialogBindingBase(View root, Button claimButton, ImageButton closeButton,
            TextView congratulationsView, android.widget.TextView minDeliveryView,
            android.widget.TextView promoCodeView, android.widget.TextView emailView,
            TextView promocodeView, TextView tvLegal, android.widget.TextView tvTitle,
            TextView validView, TextView tvValidEmail, TextView tvWeEmailed) {
        super((Object) null, root, 0);
        this.claimButton = claimButton;
        this.closeButton = closeButton;
        this.congratulationsView = congratulationsView;
        this.minDeliveryView = minDeliveryView;
        this.promoCodeView = promoCodeView;
        this.emailView = emailView;
        this.promocodeView = promocodeView;
        this.tvLegal = tvLegal;
        this.tvTitle = tvTitle;
        this.validView = validView;
        this.tvValidEmail = tvValidEmail;
        this.tvWeEmailed = tvWeEmailed;
    }

    public abstract void setAaaConfig(AaaConfig aaaConfig);

    public abstract void setCobbConfig(CobbConfig cobbConfig);

    public AaaConfig getAaaConfig() {
        return aaaConfig;
    }

    public CobbConfig getCobbConfig() {
        return cobbConfig;
    }
}
