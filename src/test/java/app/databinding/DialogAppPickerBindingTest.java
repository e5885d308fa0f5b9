/*
 * Checks that the app picker dialog's binding, inflated with a container as the dialog does, is
 * the implementation class and that its root is the list itself. The container only supplies
 * layout params, so the root must come back with no parent.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.vallerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogAppPickerBindingTest {

    @Test
    public void bindsTheInflatedLayoutsList() {
        // the id that the first commit's R$layout table gives the layout
        assertEquals(2131558517, R.layout.dialog_app_picker);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

        // as the app picker dialog inflates it
        DialogAppPickerBinding binding = DialogAppPickerBinding.inflate(
            LayoutInflater.from(RuntimeEnvironment.getApplication()), container);

        // Inflating through the static method still yields the implementation subclass.
        assertTrue(binding instanceof DialogAppPickerBindingImpl);
        assertTrue(binding.list instanceof RecyclerView);
        // The layout's root is the RecyclerView, so list and getRoot are the same object.
        assertSame(binding.getRoot(), binding.list);
        assertNull(binding.getRoot().getParent());
    }
}
