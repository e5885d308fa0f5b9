/*
 * Shows the hotspot locator by adding its fragment on first creation only; after recreation the
 * restored fragment is kept, so the savedInstanceState check prevents a second copy.
 */
package com.bralenor.activities;

import android.os.Bundle;

import com.bralenor.common.BaseActivity;
import com.bralenor.fragments.HotspotLocatorFragment;

/**
 * The hotspot (delivery point) locator screen: hosts {@link HotspotLocatorFragment}.
 */
public class HotspotActivity extends BaseActivity {

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            addContentFragment(new HotspotLocatorFragment(), HotspotLocatorFragment.TAG);
        }
    }
}
