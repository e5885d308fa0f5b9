/*
 * Shows a no-title dialog offering extra cheese, logs the page view and each button tap, and
 * reports the outcome to the hosting context. The host becomes the listener in onAttach only if it
 * implements CheeseUpsellListener; otherwise taps and dismissal report nothing. Yes reports added,
 * No reports rejected, and a dismissal with no earlier tap reports dismissed. Both paths clear the
 * listener, so at most one of these callbacks reaches the host per attachment.
 */
package com.bralenor.product.builder.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import com.bralenor.analytics.AnalyticsShortcuts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bralenor.utils.ImageManagerCDN;
import com.vallerel.R;

public class CheeseUpsellDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = CheeseUpsellDialog.class.getSimpleName();
    private static final String UPSELL_CDN_IMAGE_NAME = "DPZ_N5_CHEESEUPSELL";
    /**
     * Set in onAttach and cleared after the first outcome; while it is null, further taps and the
     * dismiss callback do nothing.
     */
    private CheeseUpsellListener mCheeseUpsellListener;

    public interface CheeseUpsellListener {
        void onCheeseAdded();
        void onCheeseDismissed();
        void onCheeseRejected();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CheeseUpsellListener) {
            this.mCheeseUpsellListener = (CheeseUpsellListener) context;
        }
    }

    @Override
    public void onClick(View view) {
        CheeseUpsellListener cheeseUpsellListener = this.mCheeseUpsellListener;
        // Without a listener the tap is dropped, analytics event included.
        if (cheeseUpsellListener == null) {
            return;
        }
        if (view.getId() == R.id.cheese_upsell_button_yes) {
            AnalyticsShortcuts.trackEvent("Cheese Upsell", "Yes, Cheese It Up", "Button", "Tap", "Pop up");
            cheeseUpsellListener.onCheeseAdded();
        } else {
            AnalyticsShortcuts.trackEvent("Cheese Upsell", "No Thanks", "Button", "Tap", "Pop up");
            cheeseUpsellListener.onCheeseRejected();
        }
        // Clearing the listener here stops a later dismissal from also reporting onCheeseDismissed
        // and makes a second tap a no-op. This method does not dismiss the dialog itself.
        this.mCheeseUpsellListener = null;
    }

    @Override 
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the default theme.
        setStyle(1, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_cheese_upsell, viewGroup, false);
        // The page view is logged each time the view is created, so a recreated dialog logs it
        // again.
        AnalyticsShortcuts.trackPageView("Cheese Upsell", "/cheese_upsell");
        View viewFindViewById = inflate.findViewById(R.id.cheese_upsell_button_no);
        viewFindViewById.setOnClickListener(this);
        View viewFindViewById2 = inflate.findViewById(R.id.cheese_upsell_button_yes);
        viewFindViewById2.setOnClickListener(this);
        ImageView imageView =  inflate.findViewById(R.id.cheese_upsell_iv_cheese_image);
        // The upsell image is loaded through the CDN helper by this fixed name.
        ImageManagerCDN.addUpsellImage(imageView, UPSELL_CDN_IMAGE_NAME);
        return inflate;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        CheeseUpsellListener cheeseUpsellListener = this.mCheeseUpsellListener;
        if (cheeseUpsellListener != null) {
            cheeseUpsellListener.onCheeseDismissed();
            this.mCheeseUpsellListener = null;
        }
        // The callback runs before super, so the host hears of the dismissal before the fragment's
        // own dismiss handling.
        super.onDismiss(dialogInterface);
    }
}
