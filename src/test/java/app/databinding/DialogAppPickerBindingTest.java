package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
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
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(R.layout.dialog_app_picker, null);
        assertEquals("layout/dialog_app_picker_0", root.getTag());

        DialogAppPickerBinding binding = new DialogAppPickerBindingImpl(root);

        assertTrue(binding.list instanceof RecyclerView);
        assertSame(root, binding.list);
        assertNull(root.getTag());
        assertSame(binding, DataBindingUtil.getBinding(root));
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
    }
}
