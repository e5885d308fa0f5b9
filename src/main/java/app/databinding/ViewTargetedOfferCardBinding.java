/*
 * Inflates the targeted offer card into a given parent and collects its views by id, throwing when
 * any required view is absent. Eight ids are checked inside a labeled block. The first missing
 * view breaks out with its id still held in id, and that id's resource name goes into the thrown
 * exception. Five of the found views are kept in the returned object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.CouponCountdownView;
import com.bralenor.views.custom.CouponTagView;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBindings;

/**
 * View-binding holder whose fields are set once in the private constructor.
 */
public final class ViewTargetedOfferCardBinding {
  @NonNull
  public final CouponCountdownView countdown;

  @NonNull
  public final ShapeableImageView couponImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView title;

  private ViewTargetedOfferCardBinding(@NonNull CouponCountdownView countdown,
      @NonNull ShapeableImageView couponImage, @NonNull TextView description,
      @NonNull TextView priceLabel, @NonNull TextView title) {
    this.countdown = countdown;
    this.couponImage = couponImage;
    this.description = description;
    this.priceLabel = priceLabel;
    this.title = title;
  }

  @NonNull
  public static ViewTargetedOfferCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // attachToParent is false, so the parent only supplies layout parameters. The next line
    // attaches the root before any view check, so a missing view throws with the card already
    // added to parent.
    View rootView = inflater.inflate(R.layout.view_targeted_offer_card, parent, false);
    parent.addView(rootView);
    // id holds the first required view that is missing
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves it naming the view that was not found.
      // For example, if the countdown is missing, id holds the countdown id and the button check
      // has already passed.
      id = R.id.targeted_offer_card_button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.targeted_offer_card_countdown;
      CouponCountdownView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.targeted_offer_card_coupon_image;
      ShapeableImageView couponImage = ViewBindings.findChildViewById(rootView, id);
      if (couponImage == null) {
        break missingId;
      }

      id = R.id.targeted_offer_card_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.targeted_offer_card_header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.targeted_offer_card_price_label;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.targeted_offer_card_tag;
      CouponTagView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.targeted_offer_card_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The button, header and tag, and this cast root, are required but not stored; the cast
      // throws if the root is not a ConstraintLayout.
      ConstraintLayout cardLayout = (ConstraintLayout) rootView;

      return new ViewTargetedOfferCardBinding(countdown, couponImage,
          description, priceLabel, title);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
