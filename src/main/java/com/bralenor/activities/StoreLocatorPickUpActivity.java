/*
 * Shows the carryout store map above a bottom sheet of stores whose handle toggles the sheet. The
 * map fragment is added under TAG_MAP only on first creation, centred on the flavor's default
 * location, so a recreated screen keeps the restored fragment.
 */
package com.bralenor.activities;

import android.os.Bundle;
import android.view.View;

import com.bralenor.FlavorConsts;
import com.bralenor.common.BaseActivity;
import com.bralenor.fragments.map.GoogleMapFragmentPickUpAlsea;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.vallerel.R;

/**
 * Finding a store for carryout: the stores map ({@link GoogleMapFragmentPickUpAlsea}) over a
 * bottom sheet with the store list, which its handle opens and closes.
 */
public class StoreLocatorPickUpActivity extends BaseActivity {
    private static final String TAG_MAP = "GoogleMapFragmentPickUp";

    public static void toggleBottomSheet(BottomSheetBehavior behavior, View view) {
        // Only the expanded state collapses; any other state, such as collapsed, hidden or still
        // settling, expands the sheet.
        behavior.setState(behavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_store_locator_pickup);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(getViewById(R.id.pickup_bottom_sheet));
        // The listener is built on the sheet's behavior rather than on the screen, because that is
        // what toggleBottomSheet takes.
        getViewById(R.id.pickup_bottom_sheet_handle).setOnClickListener(new ActivityClickDispatcher(behavior, 2));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.pickup_map_container, GoogleMapFragmentPickUpAlsea.newInstance(
                            FlavorConsts.Companion.getDEFAULT_LATLNG(), true, mDeepLinkManager), TAG_MAP).commit();
        }
    }
}
