/*
 * Inflates the tips segment component into a parent and checks that ten required child views
 * exist, keeping references to three of them: the toggle group, the no-value button and the
 * other-amount currency field. The lookups run in a fixed order inside a labelled block. The first
 * miss breaks out of the block and becomes an exception that names that view's resource. This is
 * plain view binding, with no data variables, dirty flags or rebind step.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cottacush.android.currencyedittext.CurrencyEditText;
import com.bralenor.views.custom.ButtonToggleGroup;
import com.bralenor.views.custom.TextView;
import com.bralenor.views.custom.TipMaterialButton;
import com.vallerel.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class TipsSegmentComponentBinding {
  @NonNull
  public final ButtonToggleGroup buttonToggleGroup;

  @NonNull
  public final MaterialButton noValueButton;

  @NonNull
  public final CurrencyEditText otherAmountEditText;

  /**
   * Private, so instances only come from inflate, after every required view was found.
   */
  private TipsSegmentComponentBinding(@NonNull ButtonToggleGroup buttonToggleGroup,
      @NonNull MaterialButton noValueButton, @NonNull CurrencyEditText otherAmountEditText) {
    this.buttonToggleGroup = buttonToggleGroup;
    this.noValueButton = noValueButton;
    this.otherAmountEditText = otherAmountEditText;
  }

  @NonNull
  public static TipsSegmentComponentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // attachToRoot is false, so the root takes layout params from parent without being added; the
    // next line adds it explicitly.
    View rootView = inflater.inflate(R.layout.view_tips_segment_component, parent, false);
    parent.addView(rootView);
    // id always holds the last id tried, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.tip_segment_first_button;
      // findChildViewById returns null when no descendant has the id, which takes the missing-id
      // path; a view of the wrong class throws ClassCastException instead.
      TipMaterialButton tipSegmentFirstButton = (TipMaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tipSegmentFirstButton == null) {
        break missingId;
      }

      id = R.id.tip_segment_fourth_button;
      TipMaterialButton tipSegmentFourthButton = (TipMaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tipSegmentFourthButton == null) {
        break missingId;
      }

      id = R.id.tip_segment_second_button;
      TipMaterialButton tipSegmentSecondButton = (TipMaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tipSegmentSecondButton == null) {
        break missingId;
      }

      id = R.id.tip_segment_third_button;
      TipMaterialButton tipSegmentThirdButton = (TipMaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tipSegmentThirdButton == null) {
        break missingId;
      }

      // The group is one of the three views kept, and becomes the buttonToggleGroup field.
      id = R.id.tips_segment_button_group;
      ButtonToggleGroup tipsSegmentButtonGroup = (ButtonToggleGroup) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tipsSegmentButtonGroup == null) {
        break missingId;
      }

      id = R.id.tips_segment_description;
      TextView tipsSegmentDescription = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tipsSegmentDescription == null) {
        break missingId;
      }

      id = R.id.tips_segment_no_value_button;
      MaterialButton tipsSegmentNoValueButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tipsSegmentNoValueButton == null) {
        break missingId;
      }

      // The currency field is kept as otherAmountEditText; the layout around it
      // (tips_segment_other_til) is only checked for presence.
      id = R.id.tips_segment_other_tiet;
      CurrencyEditText tipsSegmentOtherTiet = (CurrencyEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tipsSegmentOtherTiet == null) {
        break missingId;
      }

      id = R.id.tips_segment_other_til;
      TextInputLayout tipsSegmentOtherTil = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tipsSegmentOtherTil == null) {
        break missingId;
      }

      id = R.id.tips_segment_title;
      TextView tipsSegmentTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tipsSegmentTitle == null) {
        break missingId;
      }

      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // Only three of the ten found views are kept; the rest are checked for presence only.
      return new TipsSegmentComponentBinding(tipsSegmentButtonGroup,
          tipsSegmentNoValueButton, tipsSegmentOtherTiet);
    }
    // Example: if tips_segment_description is absent, the five earlier lookups succeed, id holds
    // the description's id, and the message ends with its full resource name in the
    // package:id/tips_segment_description form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
