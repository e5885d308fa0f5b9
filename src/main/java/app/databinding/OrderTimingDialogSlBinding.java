/*
 * Exposes the twenty-one views of the fragment_order_timing_dialog_s_l layout as final fields and
 * inflates that layout. Compared with OrderTimingDialogBinding, it adds a store row (image, title
 * and text), a second divider, and future-time and schedule texts. Its inflate also lets the
 * caller choose whether to attach. It declares no variables, so all content is set on the views
 * directly.
 */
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

public abstract class OrderTimingDialogSlBinding extends ViewDataBinding {
  @NonNull
  public final ImageView alarmImage;

  /**
   * A second divider view, separate from optionsDivider; both are typed as plain View.
   */
  @NonNull
  public final View orderTimingDividerView2;

  /**
   * Every TextView field here is the imported custom TextView, not android.widget.TextView, so the
   * matching layout views must be of that class or construction fails.
   */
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

  /**
   * Image, text and title of the store row, next to the service-method image and title fields.
   */
  @NonNull
  public final ImageView orderTimingServiceMethodImageViewStore;

  @NonNull
  public final TextView orderTimingServiceMethodStoreTextView;

  @NonNull
  public final TextView orderTimingServiceMethodTitleStoreTextView;

  @NonNull
  public final TextView serviceMethodTitle;

  /**
   * futureTimeText, futureDisabledText and scheduleText are the three texts this variant adds
   * beyond the dialog's shared views.
   */
  @NonNull
  public final TextView futureTimeText;

  @NonNull
  public final TextView futureDisabledText;

  @NonNull
  public final TextView scheduleText;

  /**
   * The subclass must pass the views in this order. Each argument is stored unchanged.
   */
  protected OrderTimingDialogSlBinding(View _root, ImageView alarmImage,
      View orderTimingDividerView2, TextView errorTitle, TextView errorDescription, RadioButton laterRadio,
      TextView laterText, RadioButton nowRadio, TextView nowText, View optionsDivider,
      LinearLayout optionsLayout, TextView placeOrderText, RadioGroup timingGroup,
      TextView addressText, ImageView serviceMethodImage, ImageView orderTimingServiceMethodImageViewStore,
      TextView orderTimingServiceMethodStoreTextView, TextView orderTimingServiceMethodTitleStoreTextView, TextView serviceMethodTitle,
      TextView futureTimeText, TextView futureDisabledText, TextView scheduleText) {
    // Null binding component and zero observed local fields, since nothing here is bound from
    // data.
    super((Object) null, _root, 0);
    this.alarmImage = alarmImage;
    this.orderTimingDividerView2 = orderTimingDividerView2;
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
    this.orderTimingServiceMethodImageViewStore = orderTimingServiceMethodImageViewStore;
    this.orderTimingServiceMethodStoreTextView = orderTimingServiceMethodStoreTextView;
    this.orderTimingServiceMethodTitleStoreTextView = orderTimingServiceMethodTitleStoreTextView;
    this.serviceMethodTitle = serviceMethodTitle;
    this.futureTimeText = futureTimeText;
    this.futureDisabledText = futureDisabledText;
    this.scheduleText = scheduleText;
  }

  @NonNull
  public static OrderTimingDialogSlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // the data-binding default is read, its value is not used
    androidx.databinding.DataBindingComponent bindingDefault = androidx.databinding.DataBindingUtil.getDefaultComponent();
    // With attachToRoot true, the inflated view is added to root; with false, it only takes root's
    // layout params and the caller must add it. The default component is passed through to
    // inflateInternal.
    return (OrderTimingDialogSlBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_order_timing_dialog_s_l, root, attachToRoot, bindingDefault);
  }
}
