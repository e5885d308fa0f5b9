package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

/**
 * Views of the s_l variant of the order timing dialog. Every text field is the custom TextView
 * imported above, not android.widget.TextView, and the layout must use that type for each.
 */
public abstract class OrderTimingDialogSlBinding extends ViewDataBinding {
  @NonNull
  public final ImageView alarmImage;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final RadioButton laterRadio;

  @NonNull
  public final TextView laterText;

  @NonNull
  public final RadioButton nowRadio;

  @NonNull
  public final TextView nowText;

  @NonNull
  public final View optionsDivider;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final TextView placeOrderText;

  @NonNull
  public final RadioGroup timingGroup;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final ImageView serviceMethodImage;

  @NonNull
  public final ImageView helpImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView serviceMethodTitle;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView futureTimeText;

  @NonNull
  public final TextView futureDisabledText;

  @NonNull
  public final TextView scheduleText;

  /**
   * Views are taken in this parameter order. Many share a type, so swapping two compiles and
   * assigns the wrong view to a field.
   */
  protected OrderTimingDialogSlBinding(View _root, ImageView alarmImage,
      View dividerView, TextView errorTitle, TextView errorDescription, RadioButton laterRadio,
      TextView laterText, RadioButton nowRadio, TextView nowText, View optionsDivider,
      LinearLayout optionsLayout, TextView placeOrderText, RadioGroup timingGroup,
      TextView addressText, ImageView serviceMethodImage, ImageView helpImage,
      TextView titleText, TextView serviceMethodTitle, TextView errorMessage,
      TextView futureTimeText, TextView futureDisabledText, TextView scheduleText) {
    super((Object) null, _root, 0);
    this.alarmImage = alarmImage;
    this.dividerView = dividerView;
    this.errorTitle = errorTitle;
    this.errorDescription = errorDescription;
    this.laterRadio = laterRadio;
    this.laterText = laterText;
    this.nowRadio = nowRadio;
    this.nowText = nowText;
    this.optionsDivider = optionsDivider;
    this.optionsLayout = optionsLayout;
    this.placeOrderText = placeOrderText;
    this.timingGroup = timingGroup;
    this.addressText = addressText;
    this.serviceMethodImage = serviceMethodImage;
    this.helpImage = helpImage;
    this.titleText = titleText;
    this.serviceMethodTitle = serviceMethodTitle;
    this.errorMessage = errorMessage;
    this.futureTimeText = futureTimeText;
    this.futureDisabledText = futureDisabledText;
    this.scheduleText = scheduleText;
  }

  @NonNull
  public static OrderTimingDialogSlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root) {
    // the data-binding default is read, its value is not used
    androidx.databinding.DataBindingComponent bindingDefault = androidx.databinding.DataBindingUtil.getDefaultComponent();
    // The cast is unchecked. The s_l layout must produce a subclass of this binding, or a
    // ClassCastException is thrown here.
    return (OrderTimingDialogSlBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_order_timing_dialog_s_l, root, false, bindingDefault);
  }
}
