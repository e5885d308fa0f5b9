// Stand-in for CottaCush's CurrencyEditText (not served on Maven Central): an amount field read in
// the set locale, with an optional currency symbol before the amount (or as the hint), whose text
// is read back as a number.
package com.cottacush.android.currencyedittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class CurrencyEditText extends TextInputEditText {
    private Locale locale = Locale.getDefault();
    private String currencySymbol = "";

    public CurrencyEditText(Context context) {
        this(context, null);
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setCurrencySymbol(String currencySymbol, boolean useCurrencySymbolAsHint) {
        this.currencySymbol = currencySymbol;
        if (useCurrencySymbolAsHint) {
            setHint(currencySymbol);
        }
    }

    /** The amount typed, without the symbol and grouping; 0 for an empty or unreadable field. */
    public double getNumericValue() {
        Editable text = getText();
        String amount = text == null ? "" : text.toString().replace(currencySymbol, "").trim();
        if (amount.isEmpty()) {
            return 0.0;
        }
        try {
            return NumberFormat.getNumberInstance(locale).parse(amount).doubleValue();
        } catch (ParseException e) {
            return 0.0;
        }
    }
}
