/*
 * Blocks any inserted text containing a character other than a letter, digit, whitespace, dash or
 * dot, and shows a warning toast when it does.
 */
package com.bralenor.inputfilters;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.bralenor.utils.ViewUtil;
import com.vallerel.R;

public class NameInputFilter implements InputFilter {

    private static final char DOT = '.';
    private static final char DASH = '-';

    private Context mContext;

    public NameInputFilter(Context context) {
        mContext = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.isWhitespace(source.charAt(i))
                    && source.charAt(i) != DASH && source.charAt(i) != DOT) {
                ViewUtil.displayWarningToast(mContext.getString(R.string.only_letters_or_numbers_are_allowed_here_), mContext);
                // An empty result drops the whole insertion, not just the bad character, so
                // pasting "a#b" adds nothing.
                return "";
            }
        }
        // Null keeps the source text as typed.
        return null;
    }
}
