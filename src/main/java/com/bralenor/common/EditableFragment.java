/*
 * Base for fragments with editable text: subclasses report whether the text changed and show a
 * discard alert, the host may listen for completion, and onPause hides the soft keyboard.
 */
package com.bralenor.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

public abstract class EditableFragment extends BaseFragment {
    protected OnCloseEditableFragmentListener mCloseEditableFragmentListener;

    public abstract void showDiscardChangesAlert();

    public abstract boolean isTextModified();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Optional, like the update listener in BaseFragment; it is null when the host does not
        // implement the interface and after onDetach.
        if (context instanceof OnCloseEditableFragmentListener) {
            mCloseEditableFragmentListener = (OnCloseEditableFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mCloseEditableFragmentListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        View view = activity.getCurrentFocus();
        // With nothing focused, a new View is used so there is still a view to take a window token
        // from.
        if (view == null) {
            view = new View(getContext());
        }
        // The literal equals Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public interface OnCloseEditableFragmentListener {
        void onEditableFragmentDone(Object obj);
    }
}
