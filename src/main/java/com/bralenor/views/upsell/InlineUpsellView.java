package com.bralenor.views.upsell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.Map;

import com.vallerel.R;

/**
 * An offer under a cart line (a dipping cup, a bigger size, the loyalty size): its text with the
 * price, and a yes button that goes to the AcceptCallback.
 */
public class InlineUpsellView extends LinearLayout {

    public static final int TYPE_DIPPING_CUP = 1;
    public static final int TYPE_SIZE = 2;
    public static final int TYPE_LOYALTY_SIZE = 3;

    @IntDef({TYPE_DIPPING_CUP, TYPE_SIZE, TYPE_LOYALTY_SIZE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public interface AcceptCallback {
        void onAccept();
    }

    public InlineUpsellView(Context context) {
        this(context, null);
    }

    public InlineUpsellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_inline_upsell, this);
    }

    /**
     * upsellData is not read here: the offer's text comes from its type and price.
     */
    public void bind(@Type int upsellType, double upsellPrice, Map<String, Object> upsellData, AcceptCallback callback) {
        String[] offers = getResources().getStringArray(R.array.inline_upsell_offers);
        String price = String.format(Locale.US, "%.2f", upsellPrice);
        ((TextView) findViewById(R.id.inline_upsell_tv_text)).setText(String.format(offers[upsellType - 1], price));
        findViewById(R.id.inline_upsell_btn_yes).setOnClickListener(view -> accept(callback, view));
    }

    public static void accept(AcceptCallback callback, View view) {
        callback.onAccept();
    }
}
