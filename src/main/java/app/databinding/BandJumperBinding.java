package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

/**
 * Binding of the band jumper layout.
 * {@link BandJumperBindingImpl}
 */
public abstract class BandJumperBinding extends androidx.databinding.ViewDataBinding {

        // Views
        public final Button activateButton;
        /**
         * The title and subtitle fields use the custom TextView type, not the platform one. The
         * Impl's casts must match.
         */
        public final ImageButton questionMarkButton;
        public final ImageView progressIcon;
        public final ProgressBar loadingProgressBar;
        public final TextView subtitleTextView;
        public final TextView titleTextView;

        /**
         * @param root The view to which the data will be bound
         * @param activateButton The activate button
         * @param questionMarkButton The question mark button
         * @param progressIcon Icon for the progress displayed
         * @param loadingProgressBar The loading progress bar
         * @param subtitleTextView The subtitle of the band jumper screen
         * @param titleTextView The title of the band jumper screen
         */
        protected BandJumperBinding(View root, Button activateButton, ImageButton questionMarkButton, ImageView progressIcon, ProgressBar loadingProgressBar, TextView subtitleTextView, TextView titleTextView) {
          super((Object) null, root, 0);
            // Parameter order is fixed by the Impl, which passes indices 5, 3, 6, 1, 4, 2.
            // Subtitle and title share a type, so swapping them compiles but shows the text in the
            // wrong view.
            this.activateButton = activateButton;
            this.questionMarkButton = questionMarkButton;
            this.progressIcon = progressIcon;
            this.loadingProgressBar = loadingProgressBar;
            this.subtitleTextView = subtitleTextView;
            this.titleTextView = titleTextView;
        }

        public static BandJumperBinding inflate(LayoutInflater inflater, ViewGroup parent) {
            androidx.databinding.DataBindingComponent i = androidx.databinding.DataBindingUtil.getDefaultComponent();
            return (BandJumperBinding) inflateInternal(inflater,
                    R.layout.fragment_band_jumper,
                    parent, false, i);
        }
}
