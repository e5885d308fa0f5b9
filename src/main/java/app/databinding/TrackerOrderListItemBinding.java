/*
 * Declares the order-tracker row binding: four row views, a nullable OrderItem variable whose
 * setter a subclass supplies, and two ways to inflate the view_tracker_order_list layout. Both
 * inflate overloads pass the default data-binding component to inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bralenor.tracker.phonetracker.OrderItem;
import com.vallerel.R;

public abstract class TrackerOrderListItemBinding extends ViewDataBinding {
  /**
   * Set only through setOrderItem; getOrderItem returns null until then.
   */
  protected OrderItem mOrderItem;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView orderDescription;

  @NonNull
  public final TextView orderTime;

  @NonNull
  public final TextView storeAddress;

  /**
   * Stores the four views as given and gives ViewDataBinding a null component and zero observed
   * fields.
   */
  protected TrackerOrderListItemBinding(View _root,
      RelativeLayout rootLayout, TextView orderDescription, TextView orderTime,
      TextView storeAddress) {
    super((Object) null, _root, 0);
    this.rootLayout = rootLayout;
    this.orderDescription = orderDescription;
    this.orderTime = orderTime;
    this.storeAddress = storeAddress;
  }

  public abstract void setOrderItem(@Nullable OrderItem orderItem);

  @Nullable
  public OrderItem getOrderItem() {
    return mOrderItem;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the row to a view group
   * itself, and the root gets no layout params from a parent.
   */
  @NonNull
  public static TrackerOrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // the data-binding default is read, its value is not used
    androidx.databinding.DataBindingComponent bindingDefault = androidx.databinding.DataBindingUtil.getDefaultComponent();
    return (TrackerOrderListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_tracker_order_list, null, false, bindingDefault);
  }

  /** Inflated against the parent, so the row keeps its root layout params. */
  @NonNull
  public static TrackerOrderListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    return (TrackerOrderListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_tracker_order_list, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
}
