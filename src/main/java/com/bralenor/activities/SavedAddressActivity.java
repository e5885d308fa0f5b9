package com.bralenor.activities;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.bralenor.activities.viewmodel.SavedAddressViewModel;
import com.bralenor.common.BaseActivity;
import com.bralenor.fragments.profile.SavedAddressFragment;

/**
 * The customer's saved delivery addresses: hosts {@link SavedAddressFragment}; picking one
 * creates the delivery order through {@link SavedAddressViewModel}.
 */
public class SavedAddressActivity extends BaseActivity {
    public SavedAddressViewModel mViewModel;

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(SavedAddressViewModel.class);
        if (savedInstanceState == null) {
            addContentFragment(SavedAddressFragment.newInstance(false, true, false), SavedAddressFragment.TAG);
        }
    }
}
