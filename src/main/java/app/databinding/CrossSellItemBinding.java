package app.databinding;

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
 * Holds the views of one cross-sell item row: its name, its image and its add button.
 */
public final class CrossSellItemBinding implements ViewBinding {
  private final View rootView;

  public final TextView textView;

  public final ImageView image;

  public final Button button;

  private CrossSellItemBinding(View rootView, TextView textView, ImageView image, Button button) {
    this.rootView = rootView;
    this.textView = textView;
    this.image = image;
    this.button = button;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The row takes parent's layout params but is not added to it: the list that asks for it adds
   * it. It throws NullPointerException naming the first required child that is absent.
   */
  public static CrossSellItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.view_cross_sell_item, parent, false);
    int id;
    missingId: {
      id = R.id.cross_sell_item_tv_name;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.cross_sell_item_iv_image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.cross_sell_item_btn_add;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new CrossSellItemBinding(rootView, textView, image, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
