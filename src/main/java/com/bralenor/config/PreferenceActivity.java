/*
 * Screen that inflates its layout and, on first creation only, adds a PreferenceFragment to the
 * settings container.
 */
package com.bralenor.config;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vallerel.R;

public class PreferenceActivity extends AppCompatActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preference);

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.settings_fl_child_container, new PreferenceFragment()).commit();
        }
        
    }
}
