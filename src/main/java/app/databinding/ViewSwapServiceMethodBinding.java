/*
 * Abstract binding for the swap service method view. It exposes the container, icon and label,
 * plus an inflate helper for the generated layout binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public abstract class ViewSwapServiceMethodBinding extends androidx.databinding.ViewDataBinding {

    public final LinearLayout swapServiceMethodContainer;
    public final ImageView swapServiceMethodImageView;
    public final TextView swapServiceMethodTextView;

    protected ViewSwapServiceMethodBinding(View root
        , LinearLayout swapServiceMethodContainer
        , ImageView swapServiceMethodImageView
        , TextView swapServiceMethodTextView
    ) {
        // A null component and zero observed fields, so this binding watches no data.
        super((Object) null, root, 0);
        this.swapServiceMethodContainer = swapServiceMethodContainer;
        this.swapServiceMethodImageView = swapServiceMethodImageView;
        this.swapServiceMethodTextView = swapServiceMethodTextView;
    }

    public static ViewSwapServiceMethodBinding inflate(@NonNull LayoutInflater inflater) {
        androidx.databinding.DataBindingComponent defaultComponent = androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Inflated with no parent and not attached, so the root gets no parent layout parameters
        // and the caller must add it to a hierarchy.
        return (ViewSwapServiceMethodBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_swap_service_method, null, false, defaultComponent);
    }
}
