/*
 * Shows one menu Variant in the product_type_view layout: a label built from flavor and size
 * names, an optional flavor description, a new-item tag and a calorie line. getLayoutId names the
 * layout, and onAfterViews looks up the four child views. bind() uses those child views, so it
 * depends on that lookup having run first.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bralenor.common.BaseRelativeLayout;
import com.bralenor.common.kt.BaseActivity;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.MenuItem;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.helper.MenuHelper;
import com.bralenor.views.custom.NewTagView;
import com.vallerel.R;

public class LabsVariantView extends BaseRelativeLayout {


    private TextView productTypeLabel;

    private TextView productTypeDescription;

    private TextView calories;

    /**
     * Only bind() touches this tag, and only when the flavor has tags.
     */
    private NewTagView newTag;


    public LabsVariantView(Context context) {
        super(context);
    }

    public LabsVariantView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabsVariantView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The label is the flavor name plus " - size" unless shown as a radio, e.g. "Hand Tossed -
     * Large". If both parts are missing it falls back to the variant name. In radio mode the
     * description is the flavor's, and empty without one.
     */
    public void bind(MenuHelper helper, Variant variant, boolean displayLabelAsRadio) {
        StringBuilder builder = new StringBuilder();

        Flavor flavor = helper.getFlavor(variant.getCode());
        if (flavor != null) {
            builder.append(flavor.getName());
            if (flavor.getTags() != null) {
                // Visibility follows the flavor's new-item flag. It is left unchanged when there
                // is no flavor or no tags.
                newTag.defineVisibility(flavor.getTags().getIsNewItem());
            }
        }


        if (displayLabelAsRadio) {
            productTypeDescription.setVisibility(View.VISIBLE);
            // A missing flavor shows empty description text.
            productTypeDescription.setText(flavor == null ? null : flavor.getDescription());
            // Padding is in raw pixels, top 12 and bottom 8.
            productTypeLabel.setPadding(0, 12, 0, 8);
        } else {
            MenuItem size = helper.getSize(variant);
            if (size != null) {
                if (flavor != null) {
                    // The separator is added only when a flavor name precedes it, so a size alone
                    // gives just "Large".
                    builder.append(" - ");
                }
                builder.append(size.getName());
            }
        }


        if (builder.length() == 0) {
            productTypeLabel.setText(variant.getName());
        } else {
            productTypeLabel.setText(builder.toString());
        }

        productTypeLabel.setFocusable(false);
        productTypeDescription.setFocusable(false);

        // Update calorie
        if (((BaseActivity)getContext()).shouldDisplayCalorieInformation()) {
            calories.setText(variant.getTags().getCalorieText());
        }  else {
            // GONE also removes the calorie view's space from the layout.
            calories.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_type_view;
    }

    @Override
    protected void onAfterViews() {
        // These ids must exist in product_type_view, or the fields stay unset for bind().
        productTypeLabel = getViewById(R.id.product_type_label);
        productTypeDescription = getViewById(R.id.product_type_description);
        calories = getViewById(R.id.product_type_calories);
        newTag = getViewById(R.id.product_type_view_ntv);
    }
}
