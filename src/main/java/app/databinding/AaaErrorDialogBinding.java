/*
 * Binds the error dialog's legal text from whichever config is set, and the AAA config wins over
 * the Cobb config. Each setter raises its own bit in mDirtyFlags and requests a rebind.
 * executeBindings snapshots and clears the mask, picks the source and calls getLegal on that
 * source only. The other captured views receive no data from this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bralenor.android.sdk.core.models.features.AaaConfig;
import com.bralenor.android.sdk.core.models.features.CobbConfig;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public final class AaaErrorDialogBinding extends app.databinding.AaaErrorDialogBase  {

    /**
     * Slots 2 to 6 of the bindings array come from this table. Slots 0 and 1 are the views whose
     * tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bit 0: aaaConfig changed, bit 1: cobbConfig changed, bit 2: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sViewsWithIds.put(R.id.aaa_error_dialog_tv_title, 2);
        sViewsWithIds.put(R.id.aaa_error__dialog_ib_close, 3);
        sViewsWithIds.put(R.id.aaa_error_dialog_tv_error_title, 4);
        sViewsWithIds.put(R.id.aaa_error_dialog_tv_error_description, 5);
        sViewsWithIds.put(R.id.aaa_error__dialog_ib_try_again, 6);
    }

    public AaaErrorDialogBinding(View root) {
        // Seven slots matches the highest index read below, which is 6.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 7, null, sViewsWithIds));
    }
    private AaaErrorDialogBinding(View root, Object[] bindings) {
        super(root, (ImageButton) bindings[3]
            , (Button) bindings[6]
            , (TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (TextView) bindings[1]
            , (RelativeLayout) bindings[0]
            );
        android.widget.TextView titleView = (android.widget.TextView) bindings[2];
        this.legalView.setTag(null);
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // The full-rebind bit alone makes sure the first pass sets the legal text.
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
            return false;
        }
    }

    @Override
    public final void setCobbConfig(CobbConfig CobbConfig) {
        this.mCobbConfig = CobbConfig;
        synchronized(this) {
            // Bit 1 still passes the 0x7 check, so a Cobb change re-evaluates the legal text even
            // while a set AAA config will win.
            mDirtyFlags |= 0x2L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void setAaaConfig(AaaConfig AaaConfig) {
        this.mAaaConfig = AaaConfig;
        synchronized(this) {
            // Bit 0 records an AAA change, which may switch the legal text's source between the
            // two configs.
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The mask is snapshotted and cleared under the lock, so bits raised by a concurrent
            // setter carry over to the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String aaaConfigLegal = null;
        AaaConfig aaaConfig = mAaaConfig;
        java.lang.String cobbConfigLegal = null;
        CobbConfig cobbConfig = mCobbConfig;
        boolean hasAaaConfig = false;
        java.lang.String legal = null;

        if ((dirtyFlags & 0x7L) != 0) {
            hasAaaConfig = aaaConfig != null;
            // 0x10 means take the AAA legal text and 0x8 the Cobb one. For example, mask 0x2 with
            // aaaConfig null becomes 0xA, and only cobbConfig.getLegal runs.
            dirtyFlags |= aaaConfig != null ? 0x10L : 0x8L;
        }

        // The derived bits are set only inside the 0x7 block, so when no input bit is set neither
        // getter runs.
        if ((dirtyFlags & 0x8L) != 0 && cobbConfig != null) {
            cobbConfigLegal = cobbConfig.getLegal();
        }
        if ((dirtyFlags & 0x10L) != 0 && aaaConfig != null) {
            aaaConfigLegal = aaaConfig.getLegal();
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // A set AAA config wins even if its getLegal returns null. With both configs null, the
            // view gets null text.
            legal = hasAaaConfig ? aaaConfigLegal : cobbConfigLegal;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.legalView, legal);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Forcing the full-rebind bit re-reads the legal text on the next pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so configs arrive only through the typed setters.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so edits inside a config need a setter or invalidateAll call to
        // show.
        return false;
    }
}
