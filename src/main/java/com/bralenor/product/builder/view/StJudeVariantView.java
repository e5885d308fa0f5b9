/*
 * Row view holding one radio button for a donation product variant, inflated from its own layout.
 * bind sets the button text from a string resource, with the variant's price formatted as dollars.
 * It also sets the checked state, keeps the variant code for getVariantCode and forwards taps to
 * the given listener. setChecked changes only the button, so the selection can be updated without
 * binding again.
 */
package com.bralenor.product.builder.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.utils.FormatUtil;
import com.vallerel.R;

public class StJudeVariantView extends BaseLinearLayout {

    /**
     * Null until bind runs, then the code of the last bound variant.
     */
    private String mVariantCode;

    public StJudeVariantView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_product_details_st_jude;
    }

    @Override
    protected void onAfterViews() {
        //Empty
    }

    public void bind(Variant variant, boolean isSelected, StJudeProductViewListener stJudeProductViewListener) {
        RadioButton radioButton = getViewById(R.id.product_details_st_jude_radio);
        radioButton.setText(getContext().getString(R.string.st_jude_product_donation_description,
                FormatUtil.convertDoubleToDollarString(Double.valueOf(variant.getPrice()))
        ));

        radioButton.setChecked(isSelected);
        mVariantCode = variant.getCode();

        // With a null listener the tap is not reported anywhere.
        getViewById(R.id.product_details_st_jude_radio).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stJudeProductViewListener != null) {
                    stJudeProductViewListener.onStJudeRadioButtonSelected(variant);
                }

            }
        });
    }

    public String getVariantCode() {
        return mVariantCode;
    }

    public void setChecked(boolean isChecked) {
        ((RadioButton) getViewById(R.id.product_details_st_jude_radio)).setChecked(isChecked);
    }

    public interface StJudeProductViewListener {
        void onStJudeRadioButtonSelected(Variant variant);
    }
}
