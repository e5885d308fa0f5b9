/*
 * Inflates the order summary layout into a parent and looks up its six amount views by id, failing
 * fast when any of them is absent. Callers then set the amounts through the public fields and
 * reach the inflated view through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallerel.R;

/**
 * Holds the order summary's amounts: food and beverage, delivery fee, the tip's label and value,
 * tax and total.
 */
public final class OrderSummaryBinding implements ViewBinding {
  private final View rootView;

  public final TextView orderSummaryTvFoodAndBeverage;

  public final TextView orderSummaryTvDeliveryFee;

  public final TextView orderSummaryTvTipLabel;

  public final TextView orderSummaryTvTipValue;

  public final TextView orderSummaryTvTax;

  public final TextView orderSummaryTvTotal;

  private OrderSummaryBinding(View rootView, TextView orderSummaryTvFoodAndBeverage,
      TextView orderSummaryTvDeliveryFee, TextView orderSummaryTvTipLabel,
      TextView orderSummaryTvTipValue, TextView orderSummaryTvTax, TextView orderSummaryTvTotal) {
    this.rootView = rootView;
    this.orderSummaryTvFoodAndBeverage = orderSummaryTvFoodAndBeverage;
    this.orderSummaryTvDeliveryFee = orderSummaryTvDeliveryFee;
    this.orderSummaryTvTipLabel = orderSummaryTvTipLabel;
    this.orderSummaryTvTipValue = orderSummaryTvTipValue;
    this.orderSummaryTvTax = orderSummaryTvTax;
    this.orderSummaryTvTotal = orderSummaryTvTotal;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated unattached and then added to parent here, so parent must be non-null.
   * It throws NullPointerException naming the first required child that is absent.
   */
  public static OrderSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing parent with attachToParent false gives the root parent's layout params without
    // adding it to parent.
    View rootView = inflater.inflate(R.layout.view_order_summary, parent, false);
    // The view is added before the lookups run, so if a required child is missing, the exception
    // is thrown with the inflated view already inside parent.
    parent.addView(rootView);
    // id always holds the last id tried, so after a break it names the missing child.
    int id;
    // Each lookup breaks out of this labeled block on null. The block returns only when all six
    // views are found, so falling out of it means one was missing.
    missingId: {
      id = R.id.order_summary_tv_food_and_beverage;
      TextView orderSummaryTvFoodAndBeverage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryTvFoodAndBeverage == null) {
        break missingId;
      }

      id = R.id.order_summary_tv_delivery_fee;
      TextView orderSummaryTvDeliveryFee = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryTvDeliveryFee == null) {
        break missingId;
      }

      id = R.id.order_summary_tv_tip_label;
      TextView orderSummaryTvTipLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryTvTipLabel == null) {
        break missingId;
      }

      id = R.id.order_summary_tv_tip_value;
      TextView orderSummaryTvTipValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryTvTipValue == null) {
        break missingId;
      }

      // Lookups run in this fixed order, and the first absent id is the one reported. For example,
      // if both tax and total are missing, the message names order_summary_tv_tax.
      id = R.id.order_summary_tv_tax;
      TextView orderSummaryTvTax = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryTvTax == null) {
        break missingId;
      }

      id = R.id.order_summary_tv_total;
      TextView orderSummaryTvTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryTvTotal == null) {
        break missingId;
      }

      return new OrderSummaryBinding(rootView, orderSummaryTvFoodAndBeverage,
          orderSummaryTvDeliveryFee, orderSummaryTvTipLabel, orderSummaryTvTipValue,
          orderSummaryTvTax, orderSummaryTvTotal);
    }
    // getResourceName turns the int id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
