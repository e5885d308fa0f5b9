/*
 * Abstract binding for the app picker dialog layout. It exposes the layout's RecyclerView and an
 * inflate factory that returns the binding generated for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.vallerel.R;

public abstract class DialogAppPickerBinding extends androidx.databinding.ViewDataBinding {

    public final RecyclerView list;

    protected DialogAppPickerBinding(View root
        , RecyclerView list
    ) {
        super((Object) null, root, 0);
        this.list = list;
    }

    public static DialogAppPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
        androidx.databinding.DataBindingComponent defaultComponent = androidx.databinding.DataBindingUtil.getDefaultComponent();
        // attachToParent is false, so root only supplies layout parameters and may be null; the
        // caller must add the returned root view itself.
        return (DialogAppPickerBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.dialog_app_picker, root, false, defaultComponent);
    }
}
