package com.bralenor.views;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.vallerel.R;

/**
 * The guest checkout's offer to create a profile: checking the box goes to the listener, which
 * opens the sign-up.
 */
public class CreateProfileView extends LinearLayout {

    public interface CreateProfileViewListener {
        void onCreateProfileCheckBoxSelected(CheckBox checkBox);
    }

    private final CheckBox mCheckBox;

    public CreateProfileView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_create_profile, this);
        mCheckBox = findViewById(R.id.create_profile_cb);
    }

    public void setListener(CreateProfileViewListener listener) {
        mCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                listener.onCreateProfileCheckBoxSelected(mCheckBox);
            }
        });
    }
}
