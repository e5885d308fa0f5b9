/*
 * Abstract data-binding base for the error dialog. It keeps six view references from its subclass
 * and the two optional configs, both readable through getters. Subclasses supply the setters, and
 * AaaErrorDialogBinding's executeBindings reads the protected fields directly.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bralenor.android.sdk.core.models.features.AaaConfig;
import com.bralenor.android.sdk.core.models.features.CobbConfig;
import com.bralenor.views.custom.TextView;

public abstract class AaaErrorDialogBase extends androidx.databinding.ViewDataBinding {

    public final ImageButton closeButton;
    public final Button claimButton;
    public final TextView couponView;
    public final android.widget.TextView validView;
    public final TextView legalView;
    public final RelativeLayout rootLayout;

    /**
     * These fields are null until a setter assigns them and hold the inputs that the next rebind
     * reads.
     */
    protected CobbConfig mCobbConfig;
    protected AaaConfig mAaaConfig;

    protected AaaErrorDialogBase(View root
        , ImageButton closeButton
        , Button claimButton
        , TextView couponView
        , android.widget.TextView validView
        , TextView legalView
        , RelativeLayout rootLayout
        ) {
        // Zero local field slots means nothing inside either config is observed, so rebinds come
        // only from explicit calls.
        super((Object) null, root, 0);
        this.closeButton = closeButton;
        this.claimButton = claimButton;
        this.couponView = couponView;
        this.validView = validView;
        this.legalView = legalView;
        this.rootLayout = rootLayout;
    }
    public abstract void setCobbConfig(CobbConfig CobbConfig);

    public abstract void setAaaConfig(AaaConfig AaaConfig);

    public AaaConfig getAaaConfig() {
        return mAaaConfig;
    }

    public CobbConfig getCobbConfig() {
        return mCobbConfig;
    }
}
