/*
 * Shows a menu product's name in a list row, as the title text and as the product image's content
 * description. setProduct stores the product and marks bit 0x1; the constructor and invalidateAll
 * mark 0x2. Either bit makes executeBindings read the name once and push it to both views.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.ecommerce.order.models.menu.MenuItem;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SpecialtyListItemBinding extends SpecialtyGridItemBinding {

    // Only the view-glass image and the divider are found by id, in slots 3 and 4; the root,
    // product image and title come from tags in slots 0 to 2.
    private static final SparseIntArray viewIndexById;
    static {
        viewIndexById = new SparseIntArray();
        viewIndexById.put(R.id.specialty_list_item_iv_view_glass, 3);
        viewIndexById.put(R.id.specialty_list_item_v_divider, 4);
    }

    private long mDirtyFlags = -1L;

    public SpecialtyListItemBinding(final View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 5, null, viewIndexById));
    }
    private SpecialtyListItemBinding(View root, final Object[] bindings) {
        super(root, (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (View) bindings[4]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.productImage.setTag(null);
        this.titleView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // 0x2 makes the first pass set the title even if setProduct is never called; the name
            // is then null.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setProduct(@Nullable Product product) {
        this.mProduct = product;
        synchronized(this) {
            // 0x1 is inside the 0x3 mask, so a new product, or null, refreshes both views on the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String productName = null;
        MenuItem product = this.mProduct;

        // Example: setProduct(null) gives flags 0x1, so the mask test passes, product is null, and
        // productName stays null. Both the text and the description are then set to null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (product != null) {
                    // read product.name
                    productName = product.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The content description is set only when getBuildSdkInt() returns 4 or more; the name text is
            // set in every case.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
                this.productImage.setContentDescription(productName);
            }
            TextViewBindingAdapter.setText(this.titleView, productName);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Drops a pending 0x1, but the 0x2 pass still reads the current product, because both
            // bits share the 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
