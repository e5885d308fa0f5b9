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
        // Limits are checked on the field's current text with the new characters appended at the
        // end, e.g. "12" plus "3" gives "123".
        String textsofar = et.getText()+source.toString();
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
