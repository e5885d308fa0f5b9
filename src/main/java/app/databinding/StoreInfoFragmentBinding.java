/*
 * Exposes seven views of the store info fragment layout as final fields, assigned once from the
 * constructor's arguments. The static inflate method inflates R.layout.fragment_store_info without
 * attaching it to the parent and casts the result to this type, relying on the data binding
 * runtime to build the concrete subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public abstract class StoreInfoFragmentBinding extends androidx.databinding.ViewDataBinding {

  public final com.bralenor.views.custom.TextView storeInfoAddressTextView;
  /**
   * Both layout fields share the ConstraintLayout type, so only argument position tells the root
   * layout apart from the inner info layout.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout storeInfoConstraintLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout storeInfoConstraintLayoutInfo;
  public final com.bralenor.views.custom.TextView storeInfoErrorTextView;
  public final FrameLayout storeInfoMapClickContainer;
  public final com.bralenor.views.custom.TextView storeInfoNumberTextView;
  public final com.bralenor.views.custom.TextView storeTelephoneTitleTextView;

    /**
     * @param root The view to which the data will be bound
     * @param storeInfoAddressTextView The store's address
     * @param storeInfoConstraintLayout The root layout
     * @param storeInfoConstraintLayoutInfo The layout holding the store info
     * @param storeInfoErrorTextView The error text
     * @param storeInfoMapClickContainer The clickable container over the map
     * @param storeInfoNumberTextView The store's number
     * @param storeInfoTelephoneTextView The telephone title
     */
    protected StoreInfoFragmentBinding(View root,
                                       TextView storeInfoAddressTextView,
                                       ConstraintLayout storeInfoConstraintLayout,
                                       ConstraintLayout storeInfoConstraintLayoutInfo,
                                       TextView storeInfoErrorTextView,
                                       FrameLayout storeInfoMapClickContainer,
                                       TextView storeInfoNumberTextView,
                                       TextView storeInfoTelephoneTextView
    ) {
        // No binding component and zero observed local fields, so no observable value can mark
        // this binding dirty.
        super((Object) null, root, 0);
        this.storeInfoAddressTextView = storeInfoAddressTextView;
        this.storeInfoConstraintLayout = storeInfoConstraintLayout;
        this.storeInfoConstraintLayoutInfo = storeInfoConstraintLayoutInfo;
        this.storeInfoErrorTextView = storeInfoErrorTextView;
        this.storeInfoMapClickContainer = storeInfoMapClickContainer;
        this.storeInfoNumberTextView = storeInfoNumberTextView;
        // The parameter named storeInfoTelephoneTextView is stored in storeTelephoneTitleTextView;
        // the names differ but it is the same object.
        this.storeTelephoneTitleTextView = storeInfoTelephoneTextView;
    }

    /**
     * attachToParent is false, so the caller must add the returned root to a parent itself; the
     * cast throws ClassCastException if the layout maps to another binding type.
     */
    public static StoreInfoFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        androidx.databinding.DataBindingComponent i = androidx.databinding.DataBindingUtil.getDefaultComponent();
        return (StoreInfoFragmentBinding) inflateInternal(inflater,
                R.layout.fragment_store_info,
                parent, false, i);
    }
}
