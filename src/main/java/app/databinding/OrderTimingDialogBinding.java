/*
 * Exposes the sixteen views of the fragment_order_timing_dialog layout as final fields and
 * inflates that layout into a binding. It declares no variables, so nothing is bound from data,
 * and callers set text, checks and visibility on the views directly. inflate passes the layout id
 * to ViewDataBinding, which builds the matching binding and fills these fields through the
 * subclass constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallerel.R;

public abstract class OrderTimingDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView alarmImage;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final TextView errorTitle;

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
  public final TextView serviceMethodAddress;

  @NonNull
  public final ImageView serviceMethodImage;

  @NonNull
  public final TextView serviceMethodTitle;

  @NonNull
  public final TextView title;

  /**
   * Unlike the other text fields, this one has the imported custom TextView type, so the layout's
   * view must be of that class.
   */
  @NonNull
  public final com.bralenor.views.custom.TextView futureDisabledMessage;

  /**
   * Subclasses pass the views in this fixed order. The constructor only stores them and gives
   * ViewDataBinding a null binding component and zero observed fields.
   */
  protected OrderTimingDialogBinding(View _root,
      ImageView alarmImage, TextView errorDescription, TextView errorTitle, RadioButton laterRadio,
      TextView laterText, RadioButton nowRadio, TextView nowText, View optionsDivider,
      LinearLayout optionsLayout, TextView placeOrderText, RadioGroup timingGroup,
      TextView serviceMethodAddress, ImageView serviceMethodImage, TextView serviceMethodTitle,
      TextView title, com.bralenor.views.custom.TextView futureDisabledMessage) {
    super((Object) null, _root, 0);
    this.alarmImage = alarmImage;
    this.errorDescription = errorDescription;
    this.errorTitle = errorTitle;
    this.laterRadio = laterRadio;
    this.laterText = laterText;
    this.nowRadio = nowRadio;
    this.nowText = nowText;
    this.optionsDivider = optionsDivider;
    this.optionsLayout = optionsLayout;
    this.placeOrderText = placeOrderText;
    this.timingGroup = timingGroup;
    this.serviceMethodAddress = serviceMethodAddress;
    this.serviceMethodImage = serviceMethodImage;
    this.serviceMethodTitle = serviceMethodTitle;
    this.title = title;
    this.futureDisabledMessage = futureDisabledMessage;
  }

  @NonNull
  public static OrderTimingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root) {
    // the data-binding default is read, its value is not used
    androidx.databinding.DataBindingComponent bindingDefault = androidx.databinding.DataBindingUtil.getDefaultComponent();
    // The default component is passed on to inflateInternal. With attachToRoot false, root
    // supplies only layout params, and the caller must add the returned root view itself.
    return (OrderTimingDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_order_timing_dialog, root, false, bindingDefault);
  }
}
