/*
 * Shows a hotspot's name, description and an optional estimated wait; onAfterViews does nothing,
 * so bindView looks up each view by id every time it is called.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.vallerel.R;

public class CheckoutHotspotInfoView extends BaseLinearLayout {
    public CheckoutHotspotInfoView(Context context) {
        super(context);
    }

    /**
     * The hotspot's name must be non-null because it is uppercased in the default locale; an
     * estimatedMinutes value such as "12" is put into the hotspot_estimated_minutes format, while
     * a blank value hides the time line.
     */
    public void bindView(String estimatedMinutes, @NonNull Hotspot hotspot) {
        TextView textView = (TextView) getViewById(R.id.checkout_hotspot_info_tv_estimated_time);
        if (StringUtil.isNotBlank(estimatedMinutes)) {
            textView.setText(String.format(getString(R.string.hotspot_estimated_minutes), estimatedMinutes));
        } else {
            textView.setVisibility(View.GONE);
        }
        ((TextView) getViewById(R.id.checkout_hotspot_info_tv_title)).setText(hotspot.getName().toUpperCase());
        ((TextView) getViewById(R.id.checkout_hotspot_info_tv_description)).setText(hotspot.getDescription());
    }

    @Override // com.bralenor.common.BaseLinearLayout
    protected int getLayoutId() {
        return R.layout.view_checkout_hotspot_info;
    }

    @Override // com.bralenor.common.BaseLinearLayout
    protected void onAfterViews() {
    }

    public CheckoutHotspotInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CheckoutHotspotInfoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
