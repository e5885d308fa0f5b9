/*
 * Inflates the order settings info layout and hands its eight required children to one binding
 * whose fields are all final. inflate looks each child up by id, in a fixed order, inside the
 * labelled block. The first lookup that returns null leaves the block with id still holding that
 * child's id, and the code after the block turns that id into a resource name for the exception.
 * The block returns a binding only when every lookup succeeds, so no field of a returned binding
 * is null. Several field names differ from the ids they are read from, so search the layout by the
 * ids in inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallerel.R;

/**
 * The order settings info layout as its fragment reads it: the service method's icon, label,
 * address and timing, the store's telephone rows, the address's change link and the continue
 * button.
 */
public final class OrderSettingsInfoBinding implements ViewBinding {
  /**
   * The layout's inflated root, which getRoot returns.
   */
  private final View rootView;

  public final Button orderSettingsContinue;

  public final ImageView orderSettingsServiceMethodIcon;

  public final TextView orderSettingsServiceMethodLabel;

  public final TextView orderSettingsServiceMethodAddress;

  public final TextView orderSettingsViewTelephoneTextView;

  public final TextView orderSettingsViewTelephoneNumberTextView;

  public final TextView orderSettingsServiceMethodTiming;

  /**
   * Read from the view with id edit_address_tv.
   */
  public final TextView orderSettingsServiceMethodChangeOption;

  private OrderSettingsInfoBinding(View rootView,
      Button orderSettingsContinue,
      ImageView orderSettingsServiceMethodIcon,
      TextView orderSettingsServiceMethodLabel,
      TextView orderSettingsServiceMethodAddress,
      TextView orderSettingsViewTelephoneTextView,
      TextView orderSettingsViewTelephoneNumberTextView,
      TextView orderSettingsServiceMethodTiming,
      TextView orderSettingsServiceMethodChangeOption) {
    this.rootView = rootView;
    this.orderSettingsContinue = orderSettingsContinue;
    this.orderSettingsServiceMethodIcon = orderSettingsServiceMethodIcon;
    this.orderSettingsServiceMethodLabel = orderSettingsServiceMethodLabel;
    this.orderSettingsServiceMethodAddress = orderSettingsServiceMethodAddress;
    this.orderSettingsViewTelephoneTextView = orderSettingsViewTelephoneTextView;
    this.orderSettingsViewTelephoneNumberTextView = orderSettingsViewTelephoneNumberTextView;
    this.orderSettingsServiceMethodTiming = orderSettingsServiceMethodTiming;
    this.orderSettingsServiceMethodChangeOption = orderSettingsServiceMethodChangeOption;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The root takes the container's layout params but is not added to it: the fragment adds it.
   * It throws NullPointerException naming the first required child that is absent.
   */
  public static OrderSettingsInfoBinding inflate(LayoutInflater inflater, ViewGroup container) {
    // With attachToRoot false, container only supplies layout params; the root comes back without
    // a parent.
    View rootView = inflater.inflate(R.layout.fragment_order_settings_info, container, false);
    // Declared outside the block so the failing child's id is still readable after a break.
    int id;
    // Each break skips the remaining lookups and the return. For example, if the telephone number
    // view is absent, id holds its id, the timing and change link lookups never run, and the
    // exception names that view.
    missingId: {
      id = R.id.orderSettingsContinueButton;
      Button orderSettingsContinue = (Button) ViewBindings.findChildViewById(rootView, id);
      if (orderSettingsContinue == null) {
        break missingId;
      }

      id = R.id.orderSettingsServiceMethodImageView;
      ImageView orderSettingsServiceMethodIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (orderSettingsServiceMethodIcon == null) {
        break missingId;
      }

      id = R.id.orderSettingsViewServiceMethodTextView;
      TextView orderSettingsServiceMethodLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderSettingsServiceMethodLabel == null) {
        break missingId;
      }

      id = R.id.orderSettingsViewAddressTextView;
      TextView orderSettingsServiceMethodAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderSettingsServiceMethodAddress == null) {
        break missingId;
      }

      id = R.id.orderSettingsViewTelephoneTextView;
      TextView orderSettingsViewTelephoneTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderSettingsViewTelephoneTextView == null) {
        break missingId;
      }

      id = R.id.orderSettingsViewTelephoneNumberTextView;
      TextView orderSettingsViewTelephoneNumberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderSettingsViewTelephoneNumberTextView == null) {
        break missingId;
      }

      id = R.id.orderSettingsViewOrderTimingTextView;
      TextView orderSettingsServiceMethodTiming = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderSettingsServiceMethodTiming == null) {
        break missingId;
      }

      // This id does not follow the naming of the other ids; renaming it in the layout needs the
      // same change here.
      id = R.id.edit_address_tv;
      TextView orderSettingsServiceMethodChangeOption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderSettingsServiceMethodChangeOption == null) {
        break missingId;
      }

      // Reached only when all eight lookups found their view.
      return new OrderSettingsInfoBinding(rootView, orderSettingsContinue,
          orderSettingsServiceMethodIcon, orderSettingsServiceMethodLabel,
          orderSettingsServiceMethodAddress, orderSettingsViewTelephoneTextView,
          orderSettingsViewTelephoneNumberTextView, orderSettingsServiceMethodTiming,
          orderSettingsServiceMethodChangeOption);
    }
    // getResourceName gives the package:type/name form, so the message names the view rather than
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
