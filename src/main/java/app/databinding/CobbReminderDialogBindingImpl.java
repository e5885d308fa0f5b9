package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.bralenor.android.sdk.core.models.features.CobbConfig;
import com.vallerel.R;

public final class CobbReminderDialogBindingImpl extends CobbReminderDialogBinding {

    /**
     * Maps the ids of views without binding expressions to their index in the bindings array.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Dirty flags of the pending bindings.
     */
    private long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        // Indices 1 and 2 are not mapped. They are the two text views with bound texts, passed up
        // as offerExpiredTextView and legalTextView.
        viewIdMap.put(R.id.cobb_reminder_dialog_tv_title, 3);
        viewIdMap.put(R.id.cobb_reminder_dialog_ib_close, 4);
        viewIdMap.put(R.id.cobb_reminder_dialog_tv_free_pizza, 5);
        viewIdMap.put(R.id.cobb_reminder_dialog_bt_get_code, 6);
        viewIdMap.put(R.id.cobb_reminder_dialog_bt_cancel, 7);
    }

    /**
     * @param root The view to which the data will be bound
     */
    public CobbReminderDialogBindingImpl(View root) {
        // 8 is one more than the highest index in use (7).
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 8, null, viewIdMap));
    }

    private CobbReminderDialogBindingImpl(View root, Object[] bindings) {
        super(root,
                (Button) bindings[7],
                (Button) bindings[6],
                (ImageButton) bindings[4],
                (TextView) bindings[1],
                (com.bralenor.views.custom.TextView) bindings[2])
        ;
        this.dirtyFlags = -1L;
        // Views without a field are only type checked
        TextView freePizzaTextView = (TextView) bindings[5];
        TextView titleTextView = (TextView) bindings[3];
        // Clear the tags of the bound text views
        this.offerExpiredTextView.setTag(null);
        this.legalTextView.setTag(null);
        // Clear the tag of the root ScrollView
        ((ScrollView) bindings[0]).setTag(null);
        // Tag the root view with this binding
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Bit 2 marks the whole binding. The first pass therefore writes both texts even if
            // setCobbConfig has never been called.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Writes the config's texts into the views.
     */
    @Override
    protected final void executeBindings() {
        long flags;
        synchronized (this) {
            // Get the current state of the dirty flags
            flags = this.dirtyFlags;
            // Set them to an empty state after retrieving them
            this.dirtyFlags = 0L;
        }

        CobbConfig cobbConfig = this.cobbConfig;
        String offer = null;
        String bodyServiceMethodDescriptionMessage = null;
        // The texts are read only when the config or the whole binding is dirty
        boolean hasConfig = ((flags & 3L) != 0L) &&
                (cobbConfig != null);
        // Mask 3 covers bit 1 (config set) and bit 2 (initial). Example: after the constructor the
        // flags are 2, and 2 & 3 = 2, so a non-null config's texts are read.
        if (hasConfig) {
            offer = cobbConfig.getOfferExpired();
            bodyServiceMethodDescriptionMessage = cobbConfig.getLegal();
        }
        // With a null config both views are passed null.
        if ((flags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.offerExpiredTextView, offer);
            TextViewBindingAdapter.setText(this.legalTextView, bodyServiceMethodDescriptionMessage);
        }
    }

    /**
     * Lets you know if the binding object has any pending updates.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Sets the config whose texts are bound to the dialog
     * @param cobbConfig The config to bind
     */
    @Override
    public final void setCobbConfig(CobbConfig cobbConfig) {
        this.cobbConfig = cobbConfig;
        synchronized (this) {
            // The OR keeps bit 2 if the first pass has not run yet, so both causes are handled in
            // one pass.
            this.dirtyFlags |= 1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
