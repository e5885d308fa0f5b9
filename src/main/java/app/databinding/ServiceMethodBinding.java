/*
 * Inflates the service method row into a parent and captures two icons and two text lines, all
 * required. The single factory returns a binding only when all four lookups succeed. Otherwise it
 * throws with the resource name of the first view it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

import androidx.viewbinding.ViewBindings;

public final class ServiceMethodBinding {
  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final TextView bottomLine;

  public final TextView topLine;

  private ServiceMethodBinding(ImageView leftIcon, ImageView rightIcon,
      TextView bottomLine, TextView topLine) {
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.bottomLine = bottomLine;
    this.topLine = topLine;
  }

  public static ServiceMethodBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing parent with attachToRoot false gives the row the parent's layout params before
    // addView attaches it. A null parent fails at addView.
    View rootView = inflater.inflate(R.layout.view_service_method, parent, false);
    parent.addView(rootView);
    int id;
    // The labeled block is one shared failure exit. id is updated before each lookup, so it always
    // names the lookup that broke out.
    missingId: {
      id = R.id.iv_view_service_method_left_icon;
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.iv_view_service_method_right_icon;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.tv_view_service_method_bottom_line;
      TextView bottomLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.tv_view_service_method_top_line;
      TextView topLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      ConstraintLayout serviceMethodRoot = (ConstraintLayout) rootView;

      return new ServiceMethodBinding(leftIcon, rightIcon, bottomLine, topLine);
    }
    // The NullPointerException carries the resource name. For example, if only the top-line view
    // is absent, it names the top-line id, because the three earlier lookups passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
