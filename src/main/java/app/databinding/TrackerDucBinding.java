package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallerel.R;

/**
 * Binding of the tracker's DUC layout.
 * {@link TrackerDucBindingImpl}
 */
public abstract class TrackerDucBinding extends androidx.databinding.ViewDataBinding {

        // Views
        public final TextView checkedInTextView;
        public final TextView directionsTextView;
        public final TextView hazardLightsTextView;
        public final TextView helpFindTextView;
        /**
         * hereButton is the only Button. Apart from the image view and progress bar, the other
         * fields are platform TextViews, and the Impl's casts depend on those types.
         */
        public final Button hereButton;
        public final ImageView informationImageView;
        public final TextView informationTextView;
        public final TextView puwTextView;
        public final TextView parkingInstructionsTextView;
        public final TextView parkingInstructionsTitleTextView;
        public final TextView preferTextView;
        public final ProgressBar progressBar;

        /**
         * @param root The view to which the data bindings will be attached
         * @param checkedInTextView The checked-in text
         * @param directionsTextView The directions text
         * @param hazardLightsTextView The hazard lights text
         * @param helpFindTextView The help-find-you text
         * @param hereButton The "here" button
         * @param informationImageView The information image
         * @param informationTextView The information text
         * @param puwTextView The PUW text
         * @param parkingInstructionsTextView The parking instructions
         * @param parkingInstructionsTitleTextView The title of the parking instructions
         * @param preferTextView The prefer text
         * @param progressBar The progress bar
         */
        protected TrackerDucBinding(View root, TextView checkedInTextView, TextView directionsTextView, TextView hazardLightsTextView, TextView helpFindTextView, Button hereButton, ImageView informationImageView, TextView informationTextView, TextView puwTextView, TextView parkingInstructionsTextView, TextView parkingInstructionsTitleTextView, TextView preferTextView, ProgressBar progressBar) {
          super((Object) null, root, 0);
            // Parameters are stored unchanged and in order. The Impl supplies indices 3, 8, 6, 7,
            // 5, 4, 2, 12, 10, 9, 11, 13. The title at index 1 gets no field.
            this.checkedInTextView = checkedInTextView;
            this.directionsTextView = directionsTextView;
            this.hazardLightsTextView = hazardLightsTextView;
            this.helpFindTextView = helpFindTextView;
            this.hereButton = hereButton;
            this.informationImageView = informationImageView;
            this.informationTextView = informationTextView;
            this.puwTextView = puwTextView;
            this.parkingInstructionsTextView = parkingInstructionsTextView;
            this.parkingInstructionsTitleTextView = parkingInstructionsTitleTextView;
            this.preferTextView = preferTextView;
            this.progressBar = progressBar;
        }

        public static TrackerDucBinding inflate(LayoutInflater inflater, ViewGroup parent) {
            androidx.databinding.DataBindingComponent i = androidx.databinding.DataBindingUtil.getDefaultComponent();
            return (TrackerDucBinding) inflateInternal(inflater,
                    R.layout.fragment_tracker_duc,
                    parent, false, i);
        }
}
