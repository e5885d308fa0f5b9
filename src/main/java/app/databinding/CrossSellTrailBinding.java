package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallerel.R;

/**
 * Holds the views of one cross-sell category row: its title and the list of its items.
 */
public final class CrossSellTrailBinding implements ViewBinding {
  private final View rootView;

  public final TextView titleView;

  public final RecyclerView recyclerView;

  private CrossSellTrailBinding(View rootView, TextView titleView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The row takes parent's layout params but is not added to it: the list that asks for it adds
   * it. It throws NullPointerException naming the first required child that is absent.
   */
  public static CrossSellTrailBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.view_cross_sell_trail, parent, false);
    int id;
    missingId: {
      id = R.id.cross_sell_trail_tv_title;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.cross_sell_trail_rv;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CrossSellTrailBinding(rootView, titleView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** As inflate(inflater, parent); the row is also added to parent when attachToParent is true. */
  public static CrossSellTrailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    CrossSellTrailBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.rootView);
    }
    return binding;
  }
}
