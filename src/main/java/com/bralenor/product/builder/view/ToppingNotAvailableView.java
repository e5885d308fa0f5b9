/*
 * Row view that shows one line of text, set through bind, in its own layout. The label is looked
 * up once in onAfterViews and reused.
 */
package com.bralenor.product.builder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bralenor.common.BaseLinearLayout;
import com.vallerel.R;

public class ToppingNotAvailableView extends BaseLinearLayout {

    private TextView mToppingMsg;

    public ToppingNotAvailableView(Context context) {
        super(context);
    }

    public ToppingNotAvailableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToppingNotAvailableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topping_not_available;
    }

    @Override
    protected void onAfterViews() {
        mToppingMsg = getViewById(R.id.label);
    }

    /**
     * Relies on onAfterViews having run, since mToppingMsg is null before that. The given string
     * is shown exactly as passed, with no lookup of a topping name.
     */
    public void bind(String toppingCode) {
        mToppingMsg.setText(toppingCode);
    }
}
