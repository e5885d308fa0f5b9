/*
 * Receives the outcome of a Google Play services location-settings task and forwards success or
 * failure to static StoreListActivity handlers.
 */
package com.bralenor.activities;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class StoreLocationCallbacks implements OnSuccessListener, OnFailureListener{
	public final StoreListActivity activity;
	
	public StoreLocationCallbacks(StoreListActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onFailure(Exception exception){
		StoreListActivity.onLocationSettingsFailed(this.activity, exception);
    }
		
	@Override
	public void onSuccess(Object locationSettingsResponse){
		StoreListActivity.onLocationSettingsSuccess(this.activity, (LocationSettingsResponse) locationSettingsResponse);
    }
}
