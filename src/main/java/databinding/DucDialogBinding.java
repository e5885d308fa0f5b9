package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallerel.R;

/**
 * Binding of the check-in dialog layout: its title, message and the yes and no buttons.
 * {@link FragmentDucDialogBindingImpl}
 */
public abstract class DucDialogBinding extends androidx.databinding.ViewDataBinding {

    public final TextView ducDialogTitleTextView;
    public final TextView ducDialogMessageTextView;
    public final Button noDucDialogButton;
    public final Button yesDucDialogButton;

    protected DucDialogBinding(View root, TextView ducDialogTitleTextView,
            TextView ducDialogMessageTextView, Button noDucDialogButton, Button yesDucDialogButton) {
        super((Object) null, root, 0);
        this.ducDialogTitleTextView = ducDialogTitleTextView;
        this.ducDialogMessageTextView = ducDialogMessageTextView;
        this.noDucDialogButton = noDucDialogButton;
        this.yesDucDialogButton = yesDucDialogButton;
    }

    /** The root takes the container's layout params but is not added to it: the dialog adds it. */
    public static DucDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return (DucDialogBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
            R.layout.fragment_duc_dialog, container, false, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
