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
        public final TextView ducCheckedInTextView;
        public final TextView ducDirectionsTextView;
        public final TextView ducHazardLightsTextView;
        public final TextView ducHelpFindYouTextView;
        /**
         * ducHereButton is the only Button. Apart from the image view and progress bar, the other
         * fields are platform TextViews, and the Impl's casts depend on those types.
         */
        public final Button ducHereButton;
        public final ImageView ducInformationImageView;
        public final TextView ducInformationTextView;
        public final TextView ducPUWTextView;
        public final TextView ducParkingInstructionsTextView;
        public final TextView ducParkingInstructionsTitleTextView;
        public final TextView ducPreferTextView;
        public final ProgressBar ducProgressBar;

        /**
         * @param root The view to which the data bindings will be attached
         * @param ducCheckedInTextView The checked-in text
         * @param ducDirectionsTextView The directions text
         * @param ducHazardLightsTextView The hazard lights text
         * @param ducHelpFindYouTextView The help-find-you text
         * @param ducHereButton The "here" button
         * @param ducInformationImageView The information image
         * @param ducInformationTextView The information text
         * @param ducPUWTextView The PUW text
         * @param ducParkingInstructionsTextView The parking instructions
         * @param ducParkingInstructionsTitleTextView The title of the parking instructions
         * @param ducPreferTextView The prefer text
         * @param ducProgressBar The progress bar
         */
        protected TrackerDucBinding(View root, TextView ducCheckedInTextView, TextView ducDirectionsTextView, TextView ducHazardLightsTextView, TextView ducHelpFindYouTextView, Button ducHereButton, ImageView ducInformationImageView, TextView ducInformationTextView, TextView ducPUWTextView, TextView ducParkingInstructionsTextView, TextView ducParkingInstructionsTitleTextView, TextView ducPreferTextView, ProgressBar ducProgressBar) {
          super((Object) null, root, 0);
            // Parameters are stored unchanged and in order. The Impl supplies indices 3, 8, 6, 7,
            // 5, 4, 2, 12, 10, 9, 11, 13. The title at index 1 gets no field.
            this.ducCheckedInTextView = ducCheckedInTextView;
            this.ducDirectionsTextView = ducDirectionsTextView;
            this.ducHazardLightsTextView = ducHazardLightsTextView;
            this.ducHelpFindYouTextView = ducHelpFindYouTextView;
            this.ducHereButton = ducHereButton;
            this.ducInformationImageView = ducInformationImageView;
            this.ducInformationTextView = ducInformationTextView;
            this.ducPUWTextView = ducPUWTextView;
            this.ducParkingInstructionsTextView = ducParkingInstructionsTextView;
            this.ducParkingInstructionsTitleTextView = ducParkingInstructionsTitleTextView;
            this.ducPreferTextView = ducPreferTextView;
            this.ducProgressBar = ducProgressBar;
        }

        public static TrackerDucBinding inflate(LayoutInflater inflater, ViewGroup parent) {
            androidx.databinding.DataBindingComponent i = androidx.databinding.DataBindingUtil.getDefaultComponent();
            return (TrackerDucBinding) inflateInternal(inflater,
                    R.layout.fragment_tracker_duc,
                    parent, false, i);
        }
}
