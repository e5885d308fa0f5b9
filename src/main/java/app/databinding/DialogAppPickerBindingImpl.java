package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.library.R;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DialogAppPickerBindingImpl extends DialogAppPickerBinding {

    private long mDirtyFlags = -1L;

    public DialogAppPickerBindingImpl(@NonNull final View root) {
        // One slot and no id map: slot 0 is the RecyclerView, which is passed on as list.
        this(root, androidx.databinding.j_2.v0(root, 1, null));
    }
    private DialogAppPickerBindingImpl(View root, final Object[] bindings) {
        super(root, (RecyclerView) bindings[0]
            );
        this.list.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // s0 stays true until the first m0 pass. That pass only clears this bit, since the
            // layout has nothing to bind.
            mDirtyFlags = 0x1L;
        }
        w0();
    }

    @Override
    public final boolean s0() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void m0() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
