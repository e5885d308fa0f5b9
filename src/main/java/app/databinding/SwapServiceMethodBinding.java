package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallerel.R;

/**
 * Holds only the root LinearLayout of fragment_swap_service_method. No child view has a field.
 */
public abstract class SwapServiceMethodBinding extends androidx.databinding.j_2 {

        public final LinearLayout rootLayout;

        protected SwapServiceMethodBinding(View root, LinearLayout rootLayout ) {
          super(root, 0, null);
            this.rootLayout = rootLayout;
        }

        public static SwapServiceMethodBinding inflate(LayoutInflater inflater, ViewGroup parent) {
            int i = androidx.databinding.c_2.b;
            return (SwapServiceMethodBinding) t0(inflater,
                    R.layout.fragment_swap_service_method,
                    parent, false, null);
        }
}
