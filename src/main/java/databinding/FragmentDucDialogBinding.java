package databinding;

import android.view.View;

/**
 * Binding of the check-in dialog layout. No view of it is looked up or bound.
 * {@link FragmentDucDialogBindingImpl}
 */
public abstract class FragmentDucDialogBinding extends androidx.databinding.ViewDataBinding {

    protected FragmentDucDialogBinding(View root) {
        super((Object) null, root, 0);
    }
}
