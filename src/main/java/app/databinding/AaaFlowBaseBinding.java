/*
 * Abstract data-binding holder for a dialog layout. It keeps five view references and two config
 * objects. Concrete subclasses implement the two setters, which store a config and schedule a
 * rebind. The getters here return whatever a subclass last stored.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.bralenor.android.sdk.core.models.features.AaaConfig;
import com.bralenor.android.sdk.core.models.features.CobbConfig;
import com.bralenor.views.custom.TextView;

public abstract class AaaFlowBaseBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Left for subclass setters to fill; it stays null until one runs, and getAaaConfig returns it
     * as is.
     */
    protected AaaConfig aaaConfig;
    protected CobbConfig cobbConfig;
    public final Button getCodeButton;
    public final ImageButton closeButton;
    public final TextView titleView;
    public final TextView emailView;
    public final TextView promoCodeView;

    protected AaaFlowBaseBinding(View root
        , Button getCodeButton
        , ImageButton closeButton
        , TextView titleView
        , TextView emailView
        , TextView promoCodeView
    ) {
        // Passes no binding component and zero observed local fields, so nothing inside either
        // config is watched.
        super((Object) null, root, 0);
        this.getCodeButton = getCodeButton;
        this.closeButton = closeButton;
        this.titleView = titleView;
        this.emailView = emailView;
        this.promoCodeView = promoCodeView;
    }

    public abstract void setAaaConfig(@Nullable AaaConfig aaaConfig);

    public abstract void setCobbConfig(@Nullable CobbConfig cobbConfig);

    public AaaConfig getAaaConfig() {
        return aaaConfig;
    }

    public CobbConfig getCobbConfig() {
        return cobbConfig;
    }
}
