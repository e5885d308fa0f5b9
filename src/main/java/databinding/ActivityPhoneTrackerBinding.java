package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the phone tracker screen: the phone and extension fields, the track button, the
 * terms of use and the list of orders found.
 * {@link ActivityPhoneTrackerBindingImpl}
 */
public abstract class ActivityPhoneTrackerBinding extends androidx.databinding.ViewDataBinding {

    // Views
    public final EditText extEditText;
    public final EditText phoneEditText;
    public final RecyclerView recyclerView;
    public final TextView termsOfUseTextView;
    public final Button trackOrderButton;

    protected ActivityPhoneTrackerBinding(View root, EditText extEditText, EditText phoneEditText,
            RecyclerView recyclerView, TextView termsOfUseTextView, Button trackOrderButton) {
        super((Object) null, root, 0);
        this.extEditText = extEditText;
        this.phoneEditText = phoneEditText;
        this.recyclerView = recyclerView;
        this.termsOfUseTextView = termsOfUseTextView;
        this.trackOrderButton = trackOrderButton;
    }
}
