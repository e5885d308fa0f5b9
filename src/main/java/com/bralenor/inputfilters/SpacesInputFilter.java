/*
 * Rejects any insertion containing whitespace, with a warning toast; tabs and newlines count as
 * well as spaces, since Character.isWhitespace is used.
 */
package com.bralenor.inputfilters;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.bralenor.utils.ViewUtil;
import com.vallerel.R;

public class SpacesInputFilter implements InputFilter {

    Context context;

    public SpacesInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        for (int i = start; i < end; i++) {
            if (Character.isWhitespace(source.charAt(i))) {
                ViewUtil.displayWarningToast(context.getString(R.string.spaces_are_not_allowed_here_), context);
                // The whole chunk is dropped, so pasting "ab cd" inserts nothing rather than
                // "abcd".
                return "";
            }
        }
        return null;
    }
}
