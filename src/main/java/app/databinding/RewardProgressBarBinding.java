/*
 * Inflates the reward progress bar layout into a parent and captures its four required child
 * views. If any view is absent it fails with that view's resource name. Only the static inflate
 * builds instances, so every instance holds four non-null views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

import androidx.viewbinding.ViewBindings;

public final class RewardProgressBarBinding {
  public final ProgressBar progressBar;

  public final ImageView pizzaIcon;

  public final ImageView successBadge;

  public final TextView titleView;

  private RewardProgressBarBinding(ProgressBar progressBar, ImageView pizzaIcon,
      ImageView successBadge, TextView titleView) {
    this.progressBar = progressBar;
    this.pizzaIcon = pizzaIcon;
    this.successBadge = successBadge;
    this.titleView = titleView;
  }

  public static RewardProgressBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Inflating against parent without attaching gives the root the parent's layout params, and
    // addView attaches it next. A null parent therefore fails at addView.
    View rootView = inflater.inflate(R.layout.view_reward_progress_bar, parent, false);
    parent.addView(rootView);
    int id;
    // Each lookup sets id first, so a break leaves id naming the first absent view in lookup
    // order. The root is already in parent when the exception is thrown.
    missingId: {
      id = R.id.reward_progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reward_progress_bar_pizza_icon;
      ImageView pizzaIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pizzaIcon == null) {
        break missingId;
      }

      id = R.id.reward_progress_bar_success_badge;
      ImageView successBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (successBadge == null) {
        break missingId;
      }

      id = R.id.reward_progress_bar_title;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      ConstraintLayout rewardProgressBarRoot = (ConstraintLayout) rootView;

      return new RewardProgressBarBinding(progressBar, pizzaIcon, successBadge,
          titleView);
    }
    // Reached only by a break, since success returns inside the block. getResourceName turns the
    // int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
