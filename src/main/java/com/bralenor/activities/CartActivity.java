package com.bralenor.activities;

import android.os.Bundle;

import com.bralenor.common.BaseActivity;
import com.bralenor.fragments.CartFragment;

/**
 * The cart screen: hosts {@link CartFragment}.
 */
public class CartActivity extends BaseActivity {
    private static final String TAG_CART = "CartFragment";

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            addContentFragment(CartFragment.newInstance(), TAG_CART);
        }
    }
}
