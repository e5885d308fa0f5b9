/*
 * Inflates the upsell view layout, adds it to the given parent and looks up the upgrade button and
 * description text under it, returning them in a new UpsellViewBinding. It uses plain view binding
 * rather than data binding, so there are no dirty flags or rebinds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallerel.R;
import androidx.viewbinding.ViewBindings;

public final class UpsellViewBinding {
  public final Button upgradeButton;

  public final TextView descriptionTextView;

  private UpsellViewBinding(Button upgradeButton, TextView descriptionTextView) {
    this.upgradeButton = upgradeButton;
    this.descriptionTextView = descriptionTextView;
  }

  public static UpsellViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.view_upsell, parent, false);
    // Inflation passed false for attaching, so the view joins parent only here; a null parent
    // makes this call throw.
    parent.addView(rootView);
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this labeled block
    // leaves id naming the first view not found.
    missingId: {
      id = R.id.upsell_btn_upgrade;
      Button upgradeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = R.id.upsell_tv_description;
      TextView descriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      return new UpsellViewBinding(upgradeButton, descriptionTextView);
    }
    // For example, if the description text is absent, id still holds R.id.upsell_tv_description
    // and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
