/*
 * Holds ten views of the tracker vehicle-input screen as public final fields and inflates
 * fragment_customer_tracker_vehicle_input through the data binding library. A concrete subclass,
 * such as CurbsideParkingInstructionsBinding, picks these views out of its mapped array and passes
 * them to the constructor, which stores them after the ViewDataBinding constructor has run.
 * Callers read the fields directly once they have a binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView;
import com.vallerel.R;
import com.google.android.material.textfield.TextInputEditText;

public abstract class CustomerTrackerVehicleInputBindingBase extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout hazardContainer;

    @NonNull
    public final Button hereButton;

    @NonNull
    public final CustomerVehicleAutoCompleteView orderPlacementView;

    @NonNull
    public final TextView parkingInstructionsText;

    @NonNull
    public final TextView parkingInstructionsTitle;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final CustomerVehicleAutoCompleteView colorView;

    @NonNull
    public final CustomerVehicleAutoCompleteView makeView;

    @NonNull
    public final TextInputEditText modelEditText;

    protected CustomerTrackerVehicleInputBindingBase(View _root, ConstraintLayout contentLayout, ConstraintLayout hazardContainer, Button hereButton, CustomerVehicleAutoCompleteView orderPlacementView, TextView parkingInstructionsText, TextView parkingInstructionsTitle, ProgressBar progressBar, CustomerVehicleAutoCompleteView colorView, CustomerVehicleAutoCompleteView makeView, TextInputEditText modelEditText) {
        // No binding component is passed, and a local field count of 0 declares no observable
        // fields, matching subclasses whose onFieldChange returns false.
        super((Object) null, _root, 0);
        this.contentLayout = contentLayout;
        this.hazardContainer = hazardContainer;
        this.hereButton = hereButton;
        this.orderPlacementView = orderPlacementView;
        this.parkingInstructionsText = parkingInstructionsText;
        this.parkingInstructionsTitle = parkingInstructionsTitle;
        this.progressBar = progressBar;
        this.colorView = colorView;
        this.makeView = makeView;
        this.modelEditText = modelEditText;
    }

    @NonNull
    public static CustomerTrackerVehicleInputBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
        androidx.databinding.DataBindingComponent component = androidx.databinding.DataBindingUtil.getDefaultComponent();
        // attachToRoot is false, so root only supplies layout params and the caller must add
        // binding.getRoot() itself; with a null root, no parent params apply. The result is cast
        // to this base type.
        return (CustomerTrackerVehicleInputBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_customer_tracker_vehicle_input, root, false, null);
    }
}
