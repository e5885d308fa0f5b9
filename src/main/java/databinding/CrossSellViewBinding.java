package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallerel.R;

/**
 * Holds the cross-sell view's list of categories.
 */
public final class CrossSellViewBinding implements ViewBinding {
  private final View rootView;

  public final RecyclerView recyclerView;

  private CrossSellViewBinding(View rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated unattached and then added to parent here, so parent must be non-null.
   * It throws NullPointerException when the list is absent.
   */
  public static CrossSellViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.view_cross_sell, parent, false);
    parent.addView(rootView);
    int id = R.id.cross_sell_rv;
    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new CrossSellViewBinding(rootView, recyclerView);
  }
}
