package com.bralenor.inputfilters;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public class DecimalDigitsInputFilter  extends DigitsKeyListener implements InputFilter {

    int digitsBeforeZero;
    int digitsAfterZero;
    EditText et;
    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero, EditText editText){
        super(false, true);
        this.digitsBeforeZero = digitsBeforeZero;
        this.digitsAfterZero = digitsAfterZero;
        this.et = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Limits are checked on the text the field would hold after the edit, with the new
        // characters put in place of the replaced range, e.g. "12" plus "3" at the end gives "123".
        String textsofar = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        // A lone point is inserted as "0." instead.
        if (textsofar.equals(".")) return "0.";

        if(textsofar.indexOf(".")==-1){
            if(textsofar.length()>digitsBeforeZero)
                return "";

        }else{
            String afterdecpoint = textsofar.substring(textsofar.indexOf(".")+1);
            if(afterdecpoint.length()>digitsAfterZero)
                return "";
        }

        // Within the limits, the unsigned decimal DigitsKeyListener still accepts only digits and
        // a point.
        return super.filter(source, start, end, dest, dstart, dend);

    }
}
