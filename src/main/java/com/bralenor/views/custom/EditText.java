/*
 * Edit text that sets a font from the shared font cache when built, moves the cursor to the end on
 * focus, and reports back-key presses seen before the input method handles them to an optional
 * listener.
 */
package com.bralenor.views.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditText extends AppCompatEditText {

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The font index comes from the view's fontType attribute, falling back to index 0 when it
        // is absent.
        FontCache.applyCustomFont(context, attrs, this);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontCache.applyCustomFont(context, attrs, this);
    }

    public EditText(Context context) {
        //noinspection NullableProblems
        super(context, null);
        FontCache.applyCustomFont(context, null, this);
    }

    public void changeFont(int fontType) {
        FontCache.applyCustomFont(getContext(), fontType, this);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Move the cursor to the end of the text once focused.
        if (focused) {
            setSelection(getText().length());
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Only the key-down half of a back press triggers the callback, so one press calls it
        // once; with no listener set nothing is reported.
        if (null != mListener && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            mListener.onKeyBoardBackPressHide();

        }
        // The event is still passed on, so the input method reacts to the back key as usual.
        return super.onKeyPreIme(keyCode, event);
    }

    private CustomListener mListener;

    public void setCustomListener(CustomListener listener) {
        this.mListener = listener;
    }

    public interface CustomListener {
        void onKeyBoardBackPressHide();
    }

}
