/*
 * Binds the curbside vehicle-info layout (phone-number entry, yes/no switches, checkboxes and
 * vehicle fields) to the checkout vehicle-input base class. The public constructor maps 22 ids
 * into a 23-slot array; the private one casts the slots in superclass order, clears the root
 * layout's tag, registers this binding on the root and requests a rebind. executeBindings only
 * clears the dirty flag, and hasPendingBindings reports true from construction or invalidateAll
 * until that pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView;
import com.bralenor.views.custom.PhoneNumberEditText;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CurbsideVehicleInfoBinding extends CustomerCheckoutVehicleInputBinding {
    /**
     * Nonzero means a rebind is pending; invalidateAll sets it to 0x1 and executeBindings sets it
     * back to 0.
     */
    private long mDirtyFlags;

    // view id -> index in the bindings array
    private static final SparseIntArray idToIndex = new SparseIntArray();

    static {
        // Slot 0 is kept for the root, so ids use 1 through 22 and mapBindings is asked for 23
        // slots.
        idToIndex.put(R.id.ducVehicleInformationTextView, 1);
        idToIndex.put(R.id.ducVehicleInformationButton, 2);
        idToIndex.put(R.id.ducCellPhoneInfoTextView, 3);
        idToIndex.put(R.id.ducRadioGroup, 4);
        idToIndex.put(R.id.ducSwitchYes, 5);
        idToIndex.put(R.id.ducSwitchNo, 6);
        idToIndex.put(R.id.ducRequirementContainer, 7);
        idToIndex.put(R.id.ducCellPhoneTextView, 8);
        idToIndex.put(R.id.ducCellPhoneTextInputLayout, 9);
        idToIndex.put(R.id.ducCellPhoneTextInputEditText, 10);
        idToIndex.put(R.id.ducCellPhoneAgreementCheckbox, 11);
        idToIndex.put(R.id.ducVehicleColorAutoCompleteTextView, 12);
        idToIndex.put(R.id.ducVehicleMakeAutoCompleteTextView, 13);
        idToIndex.put(R.id.ducVehicleModelTextView, 14);
        idToIndex.put(R.id.ducVehicleModelTextInputLayout, 15);
        idToIndex.put(R.id.ducVehicleModelTextInputEditText, 16);
        idToIndex.put(R.id.ducOrderPlacementAutoCompleteTextView, 17);
        idToIndex.put(R.id.ducAutoCheckInCheckbox, 18);
        idToIndex.put(R.id.ducMoreInformationButton, 19);
        idToIndex.put(R.id.ducTextContainer, 20);
        idToIndex.put(R.id.ducCellPhoneAgreementMoreInfoTextView, 21);
        idToIndex.put(R.id.ducSaveVehicleInfoTextView, 22);
    }

    public CurbsideVehicleInfoBinding(@NonNull View rootView) {
        // A slot whose view is not found stays null, and the casts below pass that null on to the
        // superclass.
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 23, null, idToIndex));
    }
    private CurbsideVehicleInfoBinding(@NonNull View rootView, @NonNull Object[] bindings) {
        // Worked example: ducCellPhoneTextInputEditText maps to 10, so bindings[10] must be a
        // PhoneNumberEditText. Slot 3 is cast to the platform TextView while slots 19, 21 and 22
        // use the custom TextView, so the layout's classes must match each cast or construction
        // throws.
        super(rootView, (android.widget.CheckBox) bindings[18], (android.widget.CheckBox) bindings[11], (TextView) bindings[21], (android.widget.TextView) bindings[3], (PhoneNumberEditText) bindings[10], (TextInputLayout) bindings[9], (TextView) bindings[19], (CustomerVehicleAutoCompleteView) bindings[17], (android.widget.RadioGroup) bindings[4], (ConstraintLayout) bindings[7], (TextView) bindings[22], (android.widget.RadioButton) bindings[6], (android.widget.RadioButton) bindings[5], (CustomerVehicleAutoCompleteView) bindings[12], (android.widget.ImageButton) bindings[2], (ConstraintLayout) bindings[0], (CustomerVehicleAutoCompleteView) bindings[13], (TextInputEditText) bindings[16]
        );
        // Initialised with all bits set, then narrowed to 0x1 in the locked block below.
        this.mDirtyFlags = -1L;
        // rootLayout is a superclass field; its tag is cleared once mapping no longer needs it.
        this.rootLayout.setTag(null);
        final View root = rootView;
        // Storing this under the dataBinding id is how DataBindingUtil.getBinding finds the
        // binding from the root view.
        root.setTag(
                androidx.databinding.library.R.id.dataBinding,
                this);
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it inline, so flags stay set
        // until that pass.
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        // No variable values exist to push into views, so the pass only marks the binding clean.
        synchronized (this) {
            mDirtyFlags = 0x0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag is read under the same lock used by the writers, so a concurrent
            // invalidateAll is seen consistently.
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
        // Any variable id returns true, though the value is not kept.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so false always signals that no rebind is needed.
        return false;
    }
}
