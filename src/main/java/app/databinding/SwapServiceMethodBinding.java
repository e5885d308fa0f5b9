/*
 * Wraps the swap service method layout, whose only exposed view is its root LinearLayout, and
 * inflates R.layout.fragment_swap_service_method through the data binding runtime without
 * attaching it to the parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallerel.R;

public abstract class SwapServiceMethodBinding extends androidx.databinding.ViewDataBinding {

        public final LinearLayout rootLayout;

        protected SwapServiceMethodBinding(View root, LinearLayout rootLayout ) {
          super((Object) null, root, 0);
            this.rootLayout = rootLayout;
        }

        /**
         * The cast depends on the runtime mapping this layout id to a subclass of
         * SwapServiceMethodBinding; the caller must attach the returned root.
         */
        public static SwapServiceMethodBinding inflate(LayoutInflater inflater, ViewGroup parent) {
            androidx.databinding.DataBindingComponent i = androidx.databinding.DataBindingUtil.getDefaultComponent();
            return (SwapServiceMethodBinding) inflateInternal(inflater,
                    R.layout.fragment_swap_service_method,
                    parent, false, i);
        }
}
