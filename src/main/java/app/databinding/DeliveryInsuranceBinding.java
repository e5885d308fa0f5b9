/*
 * Binds the delivery insurance layout, whose root is a LinearLayout, to
 * DeliveryInsuranceBindingBase. The public constructor maps three ids into a four-slot array, and
 * the private one hands the button, message and terms views to the base, tags the root and
 * schedules a rebind. With no variables, executeBindings only clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public final class DeliveryInsuranceBinding extends DeliveryInsuranceBindingBase {
    // view id -> index in the bindings array
    private static final SparseIntArray idToIndex = new SparseIntArray();

    static {
        // Slot 0 is the root; the three child views take 1 to 3, so mapBindings is given a size of
        // 4.
        idToIndex.put(R.id.delivery_insurance_tv_message, 1);
        idToIndex.put(R.id.delivery_insurance_button, 2);
        idToIndex.put(R.id.delivery_insurance_tv_terms, 3);
    }
    private long mDirtyFlags;
    public DeliveryInsuranceBinding(@NonNull View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, idToIndex));
    }
    private DeliveryInsuranceBinding(@NonNull View root, @NonNull Object[] bindings) {
        // The base expects button, message and terms in that order, so slots are passed as 2, 1
        // and 3. For example, delivery_insurance_button maps to 2 and becomes insuranceButton.
        super(root, (Button) bindings[2], (TextView) bindings[1], (TextView) bindings[3]
        );
        this.mDirtyFlags = -1L;

        ((LinearLayout) bindings[0]).setTag(null);
        View root_ = root;
        // Tagging the root with the dataBinding id lets DataBindingUtil.getBinding(root) return
        // this instance.
        root_.setTag(
                androidx.databinding.library.R.id.dataBinding,
                this);
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The flag set just before means hasPendingBindings returns true until the scheduled
        // executeBindings runs.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // All variable ids are accepted without being stored.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False means no observed field ever triggers a rebind here.
        return false;
    }
}
