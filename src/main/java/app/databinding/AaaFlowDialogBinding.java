/*
 * Binds a dialog's nine text views to strings read from one of two config objects. Each setter
 * stores its config, sets a low dirty bit (0x1 for the AAA config, 0x2 for the Cobb config) and
 * requests a rebind; the constructor and invalidateAll set 0x4. executeBindings takes and clears
 * the flags under the lock, picks one source for all texts, calls only the getters its branch
 * marked, and pushes the results to the views. Changes made inside a config after it was set
 * appear only once a setter or invalidateAll runs again.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralenor.android.sdk.core.models.features.AaaConfig;
import com.bralenor.android.sdk.core.models.features.CobbConfig;
import com.vallerel.R;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AaaFlowDialogBinding extends AaaClaimDialogBase {

    // Maps four layout ids to fixed slots 10 to 13 of the array that mapBindings fills; the other
    // slots hold the tagged views whose tags the constructor clears.
    private static final SparseIntArray viewIndexById;
    static {
        viewIndexById = new SparseIntArray();
        viewIndexById.put(R.id.aaa_flow_rl, 10);
        viewIndexById.put(R.id.aaa_flow_dialog_ib_close, 11);
        viewIndexById.put(R.id.aaa_flow_dialog_iv_image, 12);
        viewIndexById.put(R.id.aaa_flow_dialog_tv_email, 13);
    }

    // All bits start set, but the constructor overwrites this with 0x4 before requesting the first
    // rebind.
    private long mDirtyFlags = -1L;

    public AaaFlowDialogBinding(final View root) {
        // Fourteen slots: 0 to 9 for tagged views and 10 to 13 for the ids in viewIndexById.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 14, null, viewIndexById));
    }
    private AaaFlowDialogBinding(View root, final Object[] bindings) {
        super(root, (Button) bindings[7]
            , (ImageButton) bindings[11]
            , (TextView) bindings[13]
            , (com.bralenor.views.custom.TextView) bindings[8]
            , (TextView) bindings[4]
            , (com.bralenor.views.custom.TextView) bindings[9]
            , (com.bralenor.views.custom.TextView) bindings[5]
            , (TextView) bindings[2]
            , (com.bralenor.views.custom.TextView) bindings[6]
            , (com.bralenor.views.custom.TextView) bindings[3]
            , (TextView) bindings[1]
            , (ScrollView) bindings[0]
            );
        // Each tagged view's lookup tag is cleared now that its slot holds the view.
        this.claimButton.setTag(null);
        this.titleView.setTag(null);
        this.validView.setTag(null);
        this.congratulationsView.setTag(null);
        this.legalView.setTag(null);
        this.promoView.setTag(null);
        this.emailView.setTag(null);
        this.weEmailedView.setTag(null);
        this.validEmailView.setTag(null);
        this.scrollView.setTag(null);
        // Storing this binding under the library's dataBinding tag lets the library's lookup
        // return this instance for the root.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // 0x4 makes configDirtyFlags non-zero on the first pass even if neither setter has
            // run, so every view gets a text (null when both configs are null).
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setAaaConfig(@Nullable AaaConfig aaaConfig) {
        this.mAaaConfig = aaaConfig;
        synchronized(this) {
            // Bit 0x1 alone rebinds all nine texts, because the source choice depends on whether
            // this config is null.
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void setCobbConfig(@Nullable CobbConfig cobbConfig) {
        this.mCobbConfig = cobbConfig;
        synchronized(this) {
            // 0x2 is inside the 0x7 mask, so setting only the Cobb config also rebinds every text;
            // if the AAA config is already set, the texts still come from the AAA config.
            mDirtyFlags |= 0x2L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a setter called during this pass
            // marks a fresh rebind and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AaaConfig aaaConfig = this.mAaaConfig;
        CobbConfig cobbConfig = this.mCobbConfig;
        // Low three bits: 0x1 AAA set, 0x2 Cobb set, 0x4 full invalidate. Any one of them
        // recomputes every text.
        long configDirtyFlags = dirtyFlags & 0x7L;
        boolean aaaConfigNotNull = false;

        if (configDirtyFlags != 0) {
            aaaConfigNotNull = aaaConfig != null;
            if (configDirtyFlags != 0) {
                // every text comes from the AAA config when it is set, otherwise from the Cobb config
                if (aaaConfigNotNull) {
                    // These bits gate the AAA getters below. For example, 0x4000 lets
                    // aaaConfig.getEmailCode run while 0x2000 stays clear, so
                    // cobbConfig.getEmailCode is skipped.
                    dirtyFlags = dirtyFlags | 0x10L | 0x40L | 0x100L | 0x400L | 0x1000L | 0x4000L | 0x10000L | 0x40000L | 0x100000L;
                }
                else {
                    // Together these nine bits equal 0xaaaa8, the mask tested before the Cobb
                    // getters.
                    dirtyFlags = dirtyFlags | 0x8L | 0x20L | 0x80L | 0x200L | 0x800L | 0x2000L | 0x8000L | 0x20000L | 0x80000L;
                }
            }
        }
        // Each read needs both its branch bit and a non-null config; otherwise the local stays
        // null.
        String aaaConfigEmailCode = (dirtyFlags & 0x4000L) != 0 && aaaConfig != null ? aaaConfig.getEmailCode() : null;
        String aaaConfigPromoCode = (dirtyFlags & 0x10000L) != 0 && aaaConfig != null ? aaaConfig.getPromoCode() : null;
        String cobbConfigTitle = null;
        String cobbConfigThankYou = null;
        String cobbConfigNextWeek = null;
        String cobbConfigLegal = null;
        String cobbConfigGetCode = null;
        String cobbConfigEmailCode = null;
        String cobbConfigPromoCode = null;
        String cobbConfigPizzaOffer = null;
        String cobbConfigOrderPlaced = null;
        // 0xaaaa8 is the OR of every Cobb branch bit, so this block runs when the Cobb branch was
        // chosen. Example: flags 0x2 with no AAA config add those bits, and all nine Cobb getters
        // run.
        if ((dirtyFlags & 0xaaaa8L) != 0) {
            cobbConfigTitle = (dirtyFlags & 0x200L) != 0 && cobbConfig != null ? cobbConfig.getTitle() : null;
            cobbConfigThankYou = (dirtyFlags & 0x20L) != 0 && cobbConfig != null ? cobbConfig.getThankYou() : null;
            cobbConfigNextWeek = (dirtyFlags & 0x8L) != 0 && cobbConfig != null ? cobbConfig.getNextWeek() : null;
            cobbConfigLegal = (dirtyFlags & 0x80L) != 0 && cobbConfig != null ? cobbConfig.getLegal() : null;
            cobbConfigGetCode = (dirtyFlags & 0x800L) != 0 && cobbConfig != null ? cobbConfig.getGetCode() : null;
            cobbConfigEmailCode = (dirtyFlags & 0x2000L) != 0 && cobbConfig != null ? cobbConfig.getEmailCode() : null;
            cobbConfigPromoCode = (dirtyFlags & 0x8000L) != 0 && cobbConfig != null ? cobbConfig.getPromoCode() : null;
            cobbConfigPizzaOffer = (dirtyFlags & 0x80000L) != 0 && cobbConfig != null ? cobbConfig.getPizzaOffer() : null;
            cobbConfigOrderPlaced = (dirtyFlags & 0x20000L) != 0 && cobbConfig != null ? cobbConfig.getOrderPlaced() : null;
        }
        String aaaConfigFreePizza = (dirtyFlags & 0x100000L) != 0 && aaaConfig != null ? aaaConfig.getFreePizza() : null;
        String aaaConfigLegal = (dirtyFlags & 0x100L) != 0 && aaaConfig != null ? aaaConfig.getLegal() : null;
        String aaaConfigNextWeek = (dirtyFlags & 0x10L) != 0 && aaaConfig != null ? aaaConfig.getNextWeek() : null;
        String aaaConfigGetCode = (dirtyFlags & 0x1000L) != 0 && aaaConfig != null ? aaaConfig.getGetCode() : null;
        String aaaConfigThankYou = (dirtyFlags & 0x40L) != 0 && aaaConfig != null ? aaaConfig.getThankYou() : null;
        String aaaConfigOrderPlaced = (dirtyFlags & 0x40000L) != 0 && aaaConfig != null ? aaaConfig.getOrderPlaced() : null;
        String aaaConfigTitle = (dirtyFlags & 0x400L) != 0 && aaaConfig != null ? aaaConfig.getTitle() : null;

        String getCode = null;
        String emailCode = null;
        String offer = null;
        String legal = null;
        String nextWeek = null;
        String orderPlaced = null;
        String promoCode = null;
        String thankYou = null;
        String title = null;
        // Example: only setCobbConfig has run, so flags are 0x2 and the AAA config is null.
        // aaaConfigNotNull is false, so each text takes the Cobb value. offer comes from
        // getPizzaOffer on that side and from getFreePizza on the AAA side.
        if (configDirtyFlags != 0) {
            nextWeek = aaaConfigNotNull ? aaaConfigNextWeek : cobbConfigNextWeek;
            thankYou = aaaConfigNotNull ? aaaConfigThankYou : cobbConfigThankYou;
            legal = aaaConfigNotNull ? aaaConfigLegal : cobbConfigLegal;
            title = aaaConfigNotNull ? aaaConfigTitle : cobbConfigTitle;
            getCode = aaaConfigNotNull ? aaaConfigGetCode : cobbConfigGetCode;
            emailCode = aaaConfigNotNull ? aaaConfigEmailCode : cobbConfigEmailCode;
            promoCode = aaaConfigNotNull ? aaaConfigPromoCode : cobbConfigPromoCode;
            orderPlaced = aaaConfigNotNull ? aaaConfigOrderPlaced : cobbConfigOrderPlaced;
            offer = aaaConfigNotNull ? aaaConfigFreePizza : cobbConfigPizzaOffer;
        }
        if (configDirtyFlags != 0) {
            // Pairings are fixed here: titleView shows emailCode, emailView shows promoCode,
            // legalView shows nextWeek, and validEmailView shows title.
            TextViewBindingAdapter.setText(this.claimButton, getCode);
            TextViewBindingAdapter.setText(this.titleView, emailCode);
            TextViewBindingAdapter.setText(this.validView, offer);
            TextViewBindingAdapter.setText(this.congratulationsView, legal);
            TextViewBindingAdapter.setText(this.legalView, nextWeek);
            TextViewBindingAdapter.setText(this.promoView, orderPlaced);
            TextViewBindingAdapter.setText(this.emailView, promoCode);
            TextViewBindingAdapter.setText(this.weEmailedView, thankYou);
            TextViewBindingAdapter.setText(this.validEmailView, title);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Resets to 0x4 alone, dropping any pending 0x1 or 0x2. That still recomputes every
            // text from the current fields.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted through the generic path; callers must use setAaaConfig or
        // setCobbConfig.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes within a config never trigger a rebind.
        return false;
    }
}
