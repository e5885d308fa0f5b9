/*
 * Abstract data-binding base for a specialty grid item that shows a product. It keeps four views
 * and the bound Product, and a subclass supplies setProduct. Both static inflate methods build the
 * binding for the same layout through the library's default component: one without any parent and
 * one against a given parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public abstract class SpecialtyGridItemBinding extends androidx.databinding.ViewDataBinding {

    public final ImageView productImage;
    public final ImageView badgeImage;
    public final TextView titleView;
    public final View dividerView;

    /**
     * Held for subclasses. setProduct is abstract, so how a product reaches the views is decided
     * by the subclass.
     */
    protected Product mProduct;

    protected SpecialtyGridItemBinding(View root
        , ImageView productImage
        , ImageView badgeImage
        , TextView titleView
        , View dividerView
        ) {
        super((Object) null, root, 0);
        this.productImage = productImage;
        this.badgeImage = badgeImage;
        this.titleView = titleView;
        this.dividerView = dividerView;
    }
    public abstract void setProduct(Product Product);

    public static SpecialtyGridItemBinding inflate(LayoutInflater inflater) {
        androidx.databinding.DataBindingComponent defaultComponent = androidx.databinding.DataBindingUtil.getDefaultComponent();
        // With a null parent, the layout root's XML layout attributes are not applied. The cast
        // relies on the library mapping this layout to this binding type.
        return (SpecialtyGridItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_specialty_grid_item, null, false, defaultComponent);
    }

    /** Inflated against the parent, so the item keeps its root layout params. */
    public static SpecialtyGridItemBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the inflated root is added to parent. With false, it only
        // takes the parent's layout params.
        return (SpecialtyGridItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_specialty_grid_item, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
