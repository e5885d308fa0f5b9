/*
 * Shows a donation panel on the tracker whose content depends on whether a donation was already
 * made. With a donation, two buttons are shown that open the sign-up link and the video link.
 * Without one, the image is swapped for a donate prompt that opens the donate link. All links come
 * from the StJudeFeature passed through the arguments.
 */
package com.bralenor.fragments.tracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import com.bralenor.android.sdk.core.models.features.StJudeFeature;
import com.bralenor.common.kt.BaseFragment;
import com.bralenor.utils.ActivityUtilKt;
import com.vallerel.R;

/**
 * Shows St. Jude donation details on the tracker, with its own view including an image.
 */
public class TrackerStJudeFragment extends BaseFragment {

    private static final String ST_JUDE_TRACKER_DONATION_MADE = "tracker_st_jude_key";
    private static final String ST_JUDE_LINKS = "ST_JUDE_LINKS";

    /**
     * Both values go into the arguments so that onAfterViews can read them again after the
     * fragment is recreated.
     */
    public static TrackerStJudeFragment newInstance(boolean donationMadeForR_B, StJudeFeature stJudeFeature) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean(ST_JUDE_TRACKER_DONATION_MADE, donationMadeForR_B);
        bundle.putSerializable(ST_JUDE_LINKS, stJudeFeature);

        final TrackerStJudeFragment trackerStJudeFragment = new TrackerStJudeFragment();
        trackerStJudeFragment.setArguments(bundle);

        return trackerStJudeFragment;
    }

    private void setViewOnClickListener(@IdRes int id, String url) {
        // Each click opens the given URL with an intent limited to browsers.
        getViewById(id).setOnClickListener(view -> ActivityUtilKt.openOnlyBrowserImplicitIntent(getContext(), url));
    }

    @Override
    protected void onAfterViews() {
        // st jude Extras
        boolean stJudeStatus = getArguments().getBoolean(ST_JUDE_TRACKER_DONATION_MADE, false);
        // Both branches below dereference stJudeLinks, so it must not be null.
        StJudeFeature stJudeLinks = (StJudeFeature) getArguments().getSerializable(ST_JUDE_LINKS);

        // st jude already donate
        if (stJudeStatus) {
            // bottom button
            getViewById(R.id.tracker_st_jude_button_bottom).setVisibility(View.VISIBLE);
            setViewOnClickListener(R.id.tracker_st_jude_button_bottom, stJudeLinks.getSignUpLink());
            // top button
            getViewById(R.id.tracker_st_jude_button_top).setVisibility(View.VISIBLE);
            setViewOnClickListener(R.id.tracker_st_jude_button_top, stJudeLinks.getVideoLink());
        }
        // st jude not yet donate
        else {
            // In this branch the image itself acts as the donate button, with its background and
            // accessibility description replaced.
            ImageView imageView = (ImageView) getViewById(R.id.tracker_st_jude_image_view);
            imageView.setBackgroundResource(R.drawable.img_st_jude_tracker_not_to_late);
            imageView.setContentDescription(getString(R.string.st_jude_donate_description));

            setViewOnClickListener(R.id.tracker_st_jude_image_view, stJudeLinks.getDonateLink());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_st_jude_tracker, container, false);
    }
}
