/*
 * Lets only letters and whitespace into a field, dropping the whole inserted chunk at the first
 * other character and showing a warning toast.
 */
package com.bralenor.inputfilters;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.bralenor.utils.ViewUtil;
import com.vallerel.R;

public class NoNumberInputFilter implements InputFilter {

    private Context context;

    public NoNumberInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            // Digits are tested first so they get their own message; the next check would reject
            // them too, but with the letters-or-spaces text.
            if (Character.isDigit(source.charAt(i))) {
                ViewUtil.displayWarningToast(context.getString(R.string.numbers_are_not_allowed_here_), context);
                return "";
            }

            if(!Character.isWhitespace(source.charAt(i)) && !Character.isLetter(source.charAt(i))){
                ViewUtil.displayWarningToast(context.getString(R.string.only_letters_or_spaces_are_allowed_here_), context);
                return "";
            }
        }
        return null;
    }
}
