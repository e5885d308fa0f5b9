package com.bralenor.views;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vallerel.R;

/**
 * The address form's "save this address" check box, with the address nickname and the favourite
 * (default) address box. A tap on the save box goes to the listener.
 */
public class SaveAddressView extends LinearLayout {

    public interface OnSaveAddressCheckBoxClickListener {
        void onCheckBoxClick();
    }

    private final CheckBox mSaveCheckBox;
    private final CheckBox mFavoriteCheckBox;
    private final EditText mNickname;

    public SaveAddressView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_save_address, this);
        mSaveCheckBox = findViewById(R.id.save_address_cb_save);
        mFavoriteCheckBox = findViewById(R.id.save_address_cb_favorite);
        mNickname = findViewById(R.id.save_address_et_nickname);
    }

    public void setOnAddressCheckBoxClickListener(OnSaveAddressCheckBoxClickListener listener) {
        mSaveCheckBox.setOnClickListener(view -> listener.onCheckBoxClick());
    }

    public void setSaveCheckedAndDisabled() {
        mSaveCheckBox.setChecked(true);
        mSaveCheckBox.setEnabled(false);
    }

    public void setCheckBoxDisable() {
        mSaveCheckBox.setEnabled(false);
    }

    public boolean isSaveAddressChecked() {
        return mSaveCheckBox.isChecked();
    }

    /** The favourite box marks the primary (default) address. */
    public boolean isPrimaryAddressChecked() {
        return mFavoriteCheckBox.isChecked();
    }

    public boolean isFavoriteAddressChecked() {
        return mFavoriteCheckBox.isChecked();
    }

    /**
     * The id of the nickname field, for layout rules that place views below it.
     */
    public int getIdNickname() {
        return mNickname.getId();
    }

    public String getNickname() {
        return mNickname.getText().toString();
    }

    public void setNickname(String nickname) {
        mNickname.setText(nickname);
    }

    public void resetView() {
        mSaveCheckBox.setChecked(false);
    }
}
