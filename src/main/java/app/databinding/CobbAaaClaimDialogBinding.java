/*
 * Binds the claim dialog's legal text to one of two configs, and an AaaConfig, when set, takes
 * precedence over a CobbConfig. Each setter stores its config in a field of the base type, raises
 * a dirty bit and schedules a rebind. executeBindings later takes and clears those bits under the
 * lock, picks the source from whether aaaConfig is null, and writes the chosen string into the
 * single bound view. Views are looked up once in the constructor, and the ones the base keeps are
 * passed to its constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bralenor.android.sdk.core.models.features.AaaConfig;
import com.bralenor.android.sdk.core.models.features.CobbConfig;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class CobbAaaClaimDialogBinding extends AaaFlowBaseBinding {
  /**
   * Maps view ids to slots in the array mapBindings returns. Slots 0 and 1 (the root layout and
   * the legal text) are not listed here; they are filled from the layout's own binding tags.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cobb_aaa_claim_abtest_expb_tv_title, 2);
    sViewsWithIds.put(R.id.cobb_aaa_claim_abtest_expb_ib_close, 3);
    sViewsWithIds.put(R.id.cobb_aaa_claim_abtest_expb_tv_subtitle, 4);
    sViewsWithIds.put(R.id.cobb_aaa_claim_abtest_expb_tv_email, 5);
    sViewsWithIds.put(R.id.cobb_aaa_claim_abtest_expb_tv_promo_code_label, 6);
    sViewsWithIds.put(R.id.cobb_aaa_claim_abtest_expb_tv_promo_code, 7);
    sViewsWithIds.put(R.id.cobb_aaa_claim_abtest_expb_btn_got_it, 8);
    sViewsWithIds.put(R.id.cobb_aaa_claim_abtest_expb_tv_valid_date, 9);
  }
  @NonNull
  private final TextView legalText;

  public CobbAaaClaimDialogBinding(@NonNull View root) {
    // Ten slots: the root at 0, the legal text at 1, and the eight id-mapped views at 2 to 9.
    this(root, ViewDataBinding.mapBindings(null, root, 10, null, sViewsWithIds));
  }
  private CobbAaaClaimDialogBinding(@NonNull View root, @NonNull Object[] bindings) {
    // Each slot is cast to the view type the base constructor expects, so this argument order must
    // match its parameter order.
    super(root, (Button) bindings[8], (ImageButton) bindings[3], (TextView) bindings[5], (TextView) bindings[7], (TextView) bindings[9]);
    TextView promoCodeLabel = (TextView) bindings[6];
    TextView subtitle = (TextView) bindings[4];
    TextView title = (TextView) bindings[2];
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.legalText = (TextView) bindings[1];
    this.legalText.setTag(null);
    // Registers this object on the root so DataBindingUtil.getBinding(root) can return it.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
        // This runs after the field initializer, so bit 0x4 replaces the all-ones start value and
        // forces a full first pass that sets the legal text even if no setter is ever called.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    // True from construction until the first executeBindings, and again after any setter or
    // invalidateAll.
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public final void setAaaConfig(@Nullable AaaConfig aaaConfig) {
    this.aaaConfig = aaaConfig;
    synchronized(this) {
      // Bit 0x1 marks aaaConfig as changed, and each call schedules a pass even when the value is
      // the same or null.
      mDirtyFlags |= 0x1L;
    }
    notifyChange();
    requestRebind();
  }

  @Override
  public final void setCobbConfig(@Nullable CobbConfig cobbConfig) {
    this.cobbConfig = cobbConfig;
    synchronized(this) {
      // Bit 0x2 marks cobbConfig as changed; because every 0x7 test below includes it, the legal
      // source is chosen again.
      mDirtyFlags |= 0x2L;
    }
    notifyChange();
    requestRebind();
  }

  @Override
  protected final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags in one locked step, so a setter that runs during this pass
      // leaves its bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AaaConfig aaaConfig = this.aaaConfig;
    CobbConfig cobbConfig = this.cobbConfig;

    java.lang.String cobbConfigLegal = null;
    java.lang.String aaaConfigLegal = null;
    boolean hasAaaConfig = false;
    boolean useAaaLegal = false;
    hasAaaConfig = (aaaConfig) != (null);
    // 0x7 covers both configs and the full rebind. Bits 0x10 (use the aaa legal text) and 0x8 (use
    // the cobb legal text) exist only in this local copy and never reach mDirtyFlags.
    if ((dirtyFlags & 0x7L) != 0) {
      if (hasAaaConfig) {
        dirtyFlags |= 0x10L;
        useAaaLegal = true;
      }
      else {
        dirtyFlags |= 0x8L;
        useAaaLegal = false;
      }
    }

    // Example: with aaaConfig set, 0x1 becomes 0x11 and only aaaConfig.getLegal() is read; with
    // aaaConfig null and cobbConfig set, 0x2 becomes 0x0A and cobbConfig's text is used.
    if ((dirtyFlags & 0x10L) != 0) {
        if (aaaConfig != null) {
          // read aaaConfig.legal
          aaaConfigLegal = aaaConfig.getLegal();
        }
    }
    // If both configs are null, legal stays null and the view is left empty.
    if ((dirtyFlags & 0x8L) != 0) {
        if (cobbConfig != null) {
          // read cobbConfig.legal
          cobbConfigLegal = cobbConfig.getLegal();
        }
    }
    java.lang.String legal = null;
    if ((dirtyFlags & 0x7L) != 0) {
      if (useAaaLegal) {
        legal = aaaConfigLegal;
      }
      else {
        legal = cobbConfigLegal;
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      TextViewBindingAdapter.setText(this.legalText, legal);
    }
  }
  // dirty bits: 0x1 aaaConfig, 0x2 cobbConfig, 0x4 full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Sets bit 0x4 instead of OR-ing it in; every 0x7 test accepts it, so the legal text
            // is recomputed from the current fields.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted through this generic path; configs can only be set with the
        // typed setters.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
