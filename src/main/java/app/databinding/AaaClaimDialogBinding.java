/*
 * Binds the claim dialog's text views to two optional feature configs, and the AAA config takes
 * priority over the Cobb config for each of the seven shared strings. The setters record which
 * input changed as a bit in mDirtyFlags and request a rebind. executeBindings then snapshots and
 * clears that mask, picks the source config, calls only the getters of the chosen side and pushes
 * the results into the views. The minimum-delivery view depends on the AAA config alone: it shows
 * that config's text when one is set and is hidden otherwise. mDirtyFlags is guarded by
 * synchronizing on the binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bralenor.android.sdk.core.models.features.AaaConfig;
import com.bralenor.android.sdk.core.models.features.CobbConfig;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public final class AaaClaimDialogBinding extends app.databinding.ClaimDialogBindingBase  {

    /**
     * Slots 9 to 13 of the bindings array are filled from this id table.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bit 0: aaaConfig changed, bit 1: cobbConfig changed, bit 2: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sViewsWithIds.put(R.id.aaa_claim__dialog_ib_close, 9);
        sViewsWithIds.put(R.id.aaa_claim_sv, 10);
        sViewsWithIds.put(R.id.aaa_claim_dialog_tv_coupon, 11);
        sViewsWithIds.put(R.id.aaa_claim_dialog_tv_valid, 12);
        sViewsWithIds.put(R.id.aaa_claim_dialog_tv_email, 13);
    }

    public AaaClaimDialogBinding(View root) {
        // mapBindings walks the root's hierarchy into a 14-slot array. Each index is the slot the
        // private constructor reads back and casts.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 14, null, sViewsWithIds));
    }
    private AaaClaimDialogBinding(View root, Object[] bindings) {
        super(root, (Button) bindings[6]
            , (ImageButton) bindings[9]
            , (TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (TextView) bindings[3]
            , (TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (TextView) bindings[12]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        ScrollView scrollView = (ScrollView) bindings[10];
        // The views found by layout tag have that tag cleared once captured, so a later getTag on
        // them returns null rather than a binding marker.
        this.claimButton.setTag(null);
        this.minDeliveryView.setTag(null);
        this.congratulationsView.setTag(null);
        this.promocodeView.setTag(null);
        this.tvLegal.setTag(null);
        this.tvTitle.setTag(null);
        this.tvValidEmail.setTag(null);
        this.tvWeEmailed.setTag(null);
        RelativeLayout view = (RelativeLayout) bindings[0];
        view.setTag(null);
        // Storing the binding on the root under the library's dataBinding id is how
        // DataBindingUtil.getBinding(root) finds it later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Only the full-rebind bit replaces the all-ones initial value. It passes both the
                // 0x7 and 0x5 checks, so the first pass fills every bound view from whatever
                // configs are set by then.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or invalidateAll ran since executeBindings last cleared
            // the mask. The derived bits are kept only in executeBindings' local copy and never
            // land here.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void setAaaConfig(AaaConfig AaaConfig) {
        this.aaaConfig = AaaConfig;
        synchronized(this) {
            // Bit 0 falls inside both the 0x7 and 0x5 masks, so an AAA change refreshes the shared
            // texts and the minimum-delivery view.
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void setCobbConfig(CobbConfig CobbConfig) {
        this.cobbConfig = CobbConfig;
        synchronized(this) {
            // Bit 1 lies inside 0x7 but outside 0x5. A Cobb change refreshes the seven shared
            // texts but never touches the minimum-delivery view.
            mDirtyFlags |= 0x2L;
        }
        // notifyChange alerts observers of the whole binding. requestRebind schedules
        // executeBindings instead of running it at once.
        notifyChange();
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is snapshotted and cleared under the lock, so a setter that runs after this
            // point raises fresh bits for the next pass instead of having them lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String aaaConfigPromocode = null;
        java.lang.String aaaConfigClaimButton = null;
        java.lang.String cobbConfigTitle = null;
        java.lang.String aaaConfigCongratulations = null;
        java.lang.String cobbConfigWeEmailed = null;
        java.lang.String aaaConfigTitle = null;
        AaaConfig aaaConfig = this.aaaConfig;
        boolean hasAaaConfig = false;
        java.lang.String aaaConfigWeEmailed = null;
        java.lang.String cobbConfigLegal = null;
        int aaaConfigMinDeliveryVisibility = 0;
        java.lang.String aaaConfigLegal = null;
        java.lang.String cobbConfigClaimButton = null;
        java.lang.String cobbConfigCongratulations = null;
        java.lang.String cobbConfigValidEmail = null;
        CobbConfig cobbConfig = this.cobbConfig;
        java.lang.String cobbConfigHerePromocode = null;
        java.lang.String aaaConfigValidEmail = null;
        java.lang.String aaaConfigMinDelivery = null;
        java.lang.String claimButtonText = null;
        java.lang.String congratulationsText = null;
        java.lang.String promocodeText = null;
        java.lang.String legalText = null;
        java.lang.String titleText = null;
        java.lang.String validEmailText = null;
        java.lang.String weEmailedText = null;

        // Any input bit starts the shared-text work. For example, a mask of 0x2 with aaaConfig
        // null adds 0x8, 0x20, 0x80, 0x200, 0x800, 0x8000 and 0x80000, so only Cobb getters run.
        if ((dirtyFlags & 0x7L) != 0) {
            hasAaaConfig = aaaConfig != null;

            if ((dirtyFlags & 0x7L) != 0) {
                // Each pair of derived bits records, per string, whether it comes from the AAA
                // side (odd bit of the pair) or the Cobb side. Only the getter on the chosen side
                // is ever called.
                dirtyFlags |= aaaConfig != null ? 0x10L : 0x8L;
                dirtyFlags |= aaaConfig != null ? 0x40L : 0x20L;
                dirtyFlags |= aaaConfig != null ? 0x100L : 0x80L;
                dirtyFlags |= aaaConfig != null ? 0x400L : 0x200L;
                dirtyFlags |= aaaConfig != null ? 0x1000L : 0x800L;
                dirtyFlags |= aaaConfig != null ? 0x10000L : 0x8000L;
                dirtyFlags |= aaaConfig != null ? 0x100000L : 0x80000L;
            }
            // This runs only for bit 0 or bit 2. With aaaConfig set, bit 0x4000 lets
            // getMinDelivery run and the visibility becomes VISIBLE; otherwise it becomes GONE.
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= aaaConfig != null ? 0x4000L : 0x2000L;
                dirtyFlags |= aaaConfig != null ? 0x40000L : 0x20000L;
                aaaConfigMinDeliveryVisibility = aaaConfig != null ? View.VISIBLE : View.GONE;
            }

            aaaConfigPromocode = ((dirtyFlags & 0x400L) != 0) ? (aaaConfig != null ? aaaConfig.getHerePromocode() : null) : null;
            aaaConfigClaimButton = ((dirtyFlags & 0x100000L) != 0) ? (aaaConfig != null ? aaaConfig.getClaimButton() : null) : null;
            aaaConfigCongratulations = ((dirtyFlags & 0x1000L) != 0) ? (aaaConfig != null ? aaaConfig.getCongratulations() : null) : null;
            aaaConfigMinDelivery = ((dirtyFlags & 0x4000L) != 0) ? (aaaConfig != null ? aaaConfig.getMinDelivery() : null) : null;
            // When aaaConfig is null the Cobb side is picked even if cobbConfig is also null. The
            // null check then gives null text instead of an exception.
            cobbConfigTitle = ((dirtyFlags & 0x80L) != 0) ? (cobbConfig != null ? cobbConfig.getTitle() : null) : null;
            cobbConfigClaimButton = ((dirtyFlags & 0x80000L) != 0) ? (cobbConfig != null ? cobbConfig.getClaimButton() : null) : null;
            cobbConfigHerePromocode = ((dirtyFlags & 0x200L) != 0) ? (cobbConfig != null ? cobbConfig.getHerePromocode() : null) : null;
            cobbConfigValidEmail = ((dirtyFlags & 0x8000L) != 0) ? (cobbConfig != null ? cobbConfig.getValidEmail() : null) : null;
            cobbConfigLegal = ((dirtyFlags & 0x20L) != 0) ? (cobbConfig != null ? cobbConfig.getLegal() : null) : null;
            cobbConfigCongratulations = ((dirtyFlags & 0x800L) != 0) ? (cobbConfig != null ? cobbConfig.getCongratulations() : null) : null;
            cobbConfigWeEmailed = ((dirtyFlags & 0x8L) != 0) ? (cobbConfig != null ? cobbConfig.getWeEmailed() : null) : null;
            aaaConfigWeEmailed = ((dirtyFlags & 0x10L) != 0) ? (aaaConfig != null ? aaaConfig.getWeEmailed() : null) : null;
            aaaConfigLegal = ((dirtyFlags & 0x40L) != 0) ? (aaaConfig != null ? aaaConfig.getLegal() : null) : null;
            aaaConfigValidEmail = ((dirtyFlags & 0x10000L) != 0) ? (aaaConfig != null ? aaaConfig.getValidEmail() : null) : null;
            aaaConfigTitle = ((dirtyFlags & 0x100L) != 0) ? (aaaConfig != null ? aaaConfig.getTitle() : null) : null;

            // A set AAA config wins even when its getter returns null; the Cobb string is not used
            // as a fallback in that case.
            weEmailedText = hasAaaConfig ? aaaConfigWeEmailed : cobbConfigWeEmailed;
            validEmailText = hasAaaConfig ? aaaConfigValidEmail : cobbConfigValidEmail;
            legalText = hasAaaConfig ? aaaConfigLegal : cobbConfigLegal;
            titleText = hasAaaConfig ? aaaConfigTitle : cobbConfigTitle;
            congratulationsText = hasAaaConfig ? aaaConfigCongratulations : cobbConfigCongratulations;
            claimButtonText = hasAaaConfig ? aaaConfigClaimButton : cobbConfigClaimButton;
            promocodeText = hasAaaConfig ? aaaConfigPromocode : cobbConfigHerePromocode;

            // Without an AAA config the minimum-delivery line is blanked and hidden
            if ((dirtyFlags & 0x5L) != 0 && !hasAaaConfig) {
                aaaConfigMinDelivery = " ";
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // The shared texts are pushed on any input bit. TextViewBindingAdapter.setText leaves
            // a view alone when its current text already equals the new value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.claimButton, claimButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.congratulationsView, congratulationsText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.promocodeView, promocodeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLegal, legalText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, titleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvValidEmail, validEmailText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeEmailed, weEmailedText);
        }
        // This is gated on 0x5 like the choice above, so a Cobb-only mask of 0x2 leaves this
        // view's text and visibility as they were.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.minDeliveryView, aaaConfigMinDelivery);
            this.minDeliveryView.setVisibility(aaaConfigMinDeliveryVisibility);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Forcing the full-rebind bit refreshes every bound view on the next pass, whatever
            // changed inside the configs.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here, so configs can only be supplied through the typed
        // setters.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field triggers a rebind. Changes made inside a config object show up only
        // after a setter or invalidateAll call.
        return false;
    }
}
