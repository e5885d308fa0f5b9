/*
 * Builds a radio button for one upsell option: its label is the option's price without decimals,
 * inserted into a dollar-sign string. A click hands that same UpsellInfo to the listener given at
 * construction. The three-argument constructor also starts the button unchecked and gives it
 * 20-pixel side margins for use inside a RadioGroup.
 */
package com.bralenor.views.upsell;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.bralenor.model.UpsellInfo;
import com.bralenor.utils.UpsellUtil;
import com.vallerel.R;

public class UpsellStJudeRadioButtonView extends AppCompatRadioButton {

    public UpsellStJudeRadioButtonView(Context context) {
        super(context, null);
    }

    /**
     * Only this constructor sets the text, color, margins and click handler; the one-argument
     * constructor leaves a plain button.
     */
    public UpsellStJudeRadioButtonView(Context context, final UpsellStJudeRadioButtonListener listener, final UpsellInfo upsellInfo) {
        super(context, null);
        inflate(context, R.layout.view_upsell_st_jude_radio_button, null);
        setText(context.getString(R.string.dollar_sign, UpsellUtil.getPriceWithoutDecimals(upsellInfo.getPrice())));
        setTextColor(ContextCompat.getColor(context, R.color.dominos_blue));
        setChecked(false);

        RadioGroup.LayoutParams buttonParams = new RadioGroup.LayoutParams(context, null);
        buttonParams.setMargins(20, 0, 20, 0);
        setLayoutParams(buttonParams);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener a click reports nothing.
                if (listener != null) {
                    listener.onRadioButtonSelected(upsellInfo);
                }
            }
        });
    }

    public interface UpsellStJudeRadioButtonListener {
        void onRadioButtonSelected(UpsellInfo upsellInfo);
    }
}
