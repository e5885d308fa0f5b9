/*
 * Abstract data-binding base for the claim dialog. It holds twelve view references, handed in once
 * by a subclass constructor, plus the two feature configs the dialog's text comes from. Subclasses
 * implement the two setters and do the rebinding. The getters return only what sits in the
 * protected fields, so a subclass setter has to store a new config there for the getters to see
 * it.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralenor.android.sdk.core.models.features.AaaConfig;
import com.bralenor.android.sdk.core.models.features.CobbConfig;

public abstract class AaaClaimDialogBase extends androidx.databinding.ViewDataBinding {

    public final Button claimButton;
    public final ImageButton closeButton;
    public final TextView couponView;
    public final com.bralenor.views.custom.TextView titleView;
    public final TextView validView;
    public final com.bralenor.views.custom.TextView congratulationsView;
    public final com.bralenor.views.custom.TextView legalView;
    public final TextView promoView;
    public final com.bralenor.views.custom.TextView emailView;
    public final com.bralenor.views.custom.TextView weEmailedView;
    public final TextView validEmailView;
    public final ScrollView scrollView;

    /**
     * Both configs stay null until a subclass assigns them, and either may stay null for good. The
     * getters hand these fields back as they stand.
     */
    protected AaaConfig mAaaConfig;
    protected CobbConfig mCobbConfig;

    protected AaaClaimDialogBase(View root
        , Button claimButton
        , ImageButton closeButton
        , TextView couponView
        , com.bralenor.views.custom.TextView titleView
        , TextView validView
        , com.bralenor.views.custom.TextView congratulationsView
        , com.bralenor.views.custom.TextView legalView
        , TextView promoView
        , com.bralenor.views.custom.TextView emailView
        , com.bralenor.views.custom.TextView weEmailedView
        , TextView validEmailView
        , ScrollView scrollView
        ) {
        // A null binding component and zero local field slots mean nothing inside either config is
        // observed from here. Views change only through explicit setter or rebind calls in a
        // subclass.
        super((Object) null, root, 0);
        this.claimButton = claimButton;
        this.closeButton = closeButton;
        this.couponView = couponView;
        this.titleView = titleView;
        this.validView = validView;
        this.congratulationsView = congratulationsView;
        this.legalView = legalView;
        this.promoView = promoView;
        this.emailView = emailView;
        this.weEmailedView = weEmailedView;
        this.validEmailView = validEmailView;
        this.scrollView = scrollView;
    }
    /**
     * The base class does no rebinding itself. Each implementation decides how a new config
     * reaches the views.
     */
    public abstract void setAaaConfig(AaaConfig AaaConfig);

    public abstract void setCobbConfig(CobbConfig CobbConfig);

    public AaaConfig getAaaConfig() {
        return mAaaConfig;
    }

    public CobbConfig getCobbConfig() {
        return mCobbConfig;
    }
}
