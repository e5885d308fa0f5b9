/*
 * Binds the curbside parking-instructions layout, whose root is a card, to the tracker
 * vehicle-input base class. The public constructor collects views by id into a 19-slot array; the
 * private one casts chosen slots in base-constructor order, tags the root and schedules a rebind.
 * No variables or observed fields exist, so a rebind only clears mDirtyFlags and
 * hasPendingBindings turns false once executeBindings has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView;
import com.vallerel.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class CurbsideParkingInstructionsBinding extends CustomerTrackerVehicleInputBindingBase {
    // view id -> index in the bindings array
    private static final SparseIntArray idToIndex = new SparseIntArray();

    static {
        // Numbering starts at 1 because slot 0 holds the root view; the top index, 18, is why the
        // array size given to mapBindings is 19.
        idToIndex.put(R.id.ducVehicleInformationConstraintLayout, 1);
        idToIndex.put(R.id.ducTitleTextView, 2);
        idToIndex.put(R.id.ducContentConstraintLayout, 3);
        idToIndex.put(R.id.ducVehicleDescriptionTextView, 4);
        idToIndex.put(R.id.ducVehicleColorAutoCompleteTextView, 5);
        idToIndex.put(R.id.ducVehicleMakeAutoCompleteTextView, 6);
        idToIndex.put(R.id.ducVehicleModelTextView, 7);
        idToIndex.put(R.id.ducVehicleModelTextInputLayout, 8);
        idToIndex.put(R.id.ducVehicleModelTextInputEditText, 9);
        idToIndex.put(R.id.ducOrderPlacementAutoCompleteTextView, 10);
        idToIndex.put(R.id.ducHereButton, 11);
        idToIndex.put(R.id.ducParkingInstructionsTitleTextView, 12);
        idToIndex.put(R.id.ducParkingInstructionsTextView, 13);
        idToIndex.put(R.id.ducHazardContainerConstraintLayout, 14);
        idToIndex.put(R.id.ducInformationTextView, 15);
        idToIndex.put(R.id.ducHazardLightsTextView, 16);
        idToIndex.put(R.id.ducHelpFindYouTextView, 17);
        idToIndex.put(R.id.ducProgressBar, 18);
    }
    /**
     * 0x1 means a full rebind is pending, and 0 means nothing is pending.
     */
    private long mDirtyFlags;
    public CurbsideParkingInstructionsBinding(@NonNull View root) {
        // mapBindings walks the root's view tree and stores each view whose id is in idToIndex at
        // that index, for example ducProgressBar in slot 18.
        this(root, ViewDataBinding.mapBindings(null, root, 19, null, idToIndex));
    }
    private CurbsideParkingInstructionsBinding(@NonNull View root, @NonNull Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: slot 3 becomes
        // contentLayout, 14 hazardContainer, 11 hereButton and 18 progressBar. A layout whose view
        // class differs from a cast fails here with ClassCastException.
        super(root, (ConstraintLayout) bindings[3], (ConstraintLayout) bindings[14], (Button) bindings[11], (CustomerVehicleAutoCompleteView) bindings[10], (TextView) bindings[13], (TextView) bindings[12], (ProgressBar) bindings[18], (CustomerVehicleAutoCompleteView) bindings[5], (CustomerVehicleAutoCompleteView) bindings[6], (TextInputEditText) bindings[9]
        );
        this.mDirtyFlags = -1L;
        ((MaterialCardView) bindings[0]).setTag(null);
        View root_ = root;
        // Tagging the root with the library's dataBinding id lets DataBindingUtil.getBinding(root)
        // return this instance.
        root_.setTag(
                androidx.databinding.library.R.id.dataBinding,
                this);
        // Setting the flag before requestRebind makes the scheduled pass, and hasPendingBindings,
        // see pending work until executeBindings clears it.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // With no variables to apply, a binding pass only resets the pending flag.
        synchronized (this) {
            mDirtyFlags = 0x0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the writes in executeBindings and invalidateAll, which may run on
        // another thread.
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
        // Every variable id is reported as accepted, but nothing is stored or bound.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the library that no field change needs a rebind.
        return false;
    }
}
