/*
 * Binds the flow dialog to its two configs. The hero image, its content description and the
 * next-week text depend only on whether an AaaConfig is set. The legal text comes from the
 * AaaConfig when one is set, and from the CobbConfig otherwise. Setters store the config, raise a
 * dirty bit and schedule a rebind. executeBindings snapshots and clears the bits, adds local
 * branch bits, reads only the getters the chosen branch needs, and writes only the views whose
 * inputs changed.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bralenor.android.sdk.core.models.features.AaaConfig;
import com.bralenor.android.sdk.core.models.features.CobbConfig;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class CobbAaaFlowDialogBindingImpl extends CobbAaaFlowDialogBinding {
  /**
   * Slots 4 to 10 come from these ids; slots 0 to 3 (root, hero image, number text, legal text)
   * come from the layout's binding tags.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cobb_aaa_flow_abtest_expb_tv_title, 4);
    sViewsWithIds.put(R.id.cobb_aaa_flow_abtest_expb_ib_close, 5);
    sViewsWithIds.put(R.id.cobb_aaa_flow_abtest_expb_tv_special_offer, 6);
    sViewsWithIds.put(R.id.cobb_aaa_flow_abtest_expb_btn_claim_offer, 7);
    sViewsWithIds.put(R.id.cobb_aaa_flow_abtest_expb_tv_claim_info, 8);
    sViewsWithIds.put(R.id.cobb_aaa_flow_abtest_expb_tv_email_info, 9);
    sViewsWithIds.put(R.id.cobb_aaa_flow_abtest_expb_tv_email, 10);
  }
  @NonNull
  private final TextView legalText;

  public CobbAaaFlowDialogBindingImpl(@NonNull View root) {
    // Eleven slots: the four tagged views plus the seven id-mapped ones.
    this(root, ViewDataBinding.mapBindings(null, root, 11, null, sViewsWithIds));
  }
  private CobbAaaFlowDialogBindingImpl(@NonNull View root, @NonNull Object[] bindings) {
    // Argument order must match the base constructor: claim button, close button, hero image,
    // email text, number text.
    super(root, (Button) bindings[7], (ImageButton) bindings[5], (ImageView) bindings[1], (TextView) bindings[10], (TextView) bindings[2]);
    TextView claimInfo = (TextView) bindings[8];
    TextView emailInfo = (TextView) bindings[9];
    TextView specialOffer = (TextView) bindings[6];
    TextView title = (TextView) bindings[4];
    this.heroImage.setTag(null);
    this.number.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.legalText = (TextView) bindings[3];
    this.legalText.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
        // Bit 0x4 forces the first pass to fill all three bound views: hero image, number and
        // legal text.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public final void setAaaConfig(@Nullable AaaConfig aaaConfig) {
    this.mAaaConfig = aaaConfig;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyChange();
    requestRebind();
  }

  @Override
  public final void setCobbConfig(@Nullable CobbConfig cobbConfig) {
    this.mCobbConfig = cobbConfig;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyChange();
    requestRebind();
  }

  @Override
  protected final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing under one lock keeps a concurrent setter's bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AaaConfig aaaConfig = mAaaConfig;
    CobbConfig cobbConfig = mCobbConfig;

    boolean hasAaaConfig = false;
    Drawable heroDrawable = null;
    java.lang.String heroDescription = null;
    java.lang.String nextWeekText = null;
    java.lang.String cobbConfigLegal = null;
    java.lang.String aaaConfigLegal = null;

    // When no bit in 0x7 is set, hasAaaConfig stays false, but no view is written in that case
    // either.
    if ((dirtyFlags & 0x7L) != 0) {
        hasAaaConfig = (aaaConfig) != (null);
        if (hasAaaConfig) {
                dirtyFlags |= 0x10L;
        }
        else {
                dirtyFlags |= 0x8L;
        }
        // 0x5 means aaaConfig changed or a full rebind is due. A cobbConfig-only change (0x2)
        // cannot change which drawable and strings apply, so they are not reloaded.
        if ((dirtyFlags & 0x5L) != 0) {
            if (hasAaaConfig) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Example: after setAaaConfig with a non-null value, the flags are 0x1 and pass the
            // 0x5 test, so ic_aaa_free_pizza_text, cd_aaa_free_pizza and aaa_ab_test_next_week are
            // loaded; with aaaConfig null, the cobb resources are loaded instead.
            heroDrawable = AppCompatResources.getDrawable(this.heroImage.getContext(),
                hasAaaConfig ? R.drawable.ic_aaa_free_pizza_text : R.drawable.ic_cobb_50_off_pizza_text);
            heroDescription = this.heroImage.getResources()
                .getString(hasAaaConfig ? R.string.cd_aaa_free_pizza : R.string.cd_cobb_50_off_pizza);
            nextWeekText = this.number.getResources()
                .getString(hasAaaConfig ? R.string.aaa_ab_test_next_week : R.string.cobb_ab_test_next_week);
        }
    }
    // Bit 0x8 is set only when aaaConfig is null, so the cobb getter runs only when its value can
    // be shown.
    if ((dirtyFlags & 0x8L) != 0) {
        if (cobbConfig != null) {
            // read cobbConfig.legal
            cobbConfigLegal = cobbConfig.getLegal();
        }
    }
    if ((dirtyFlags & 0x10L) != 0) {
        if (aaaConfig != null) {
            // read aaaConfig.legal
            aaaConfigLegal = aaaConfig.getLegal();
        }
    }
    java.lang.String selectedLegal = null;
    if ((dirtyFlags & 0x7L) != 0) {
        // Example: setCobbConfig alone gives 0x2, so the legal text is rewritten while the hero
        // image and the number keep what the last 0x5 pass put there.
        selectedLegal = hasAaaConfig ? aaaConfigLegal : cobbConfigLegal;
    }
    if ((dirtyFlags & 0x5L) != 0) {
        if (ViewDataBinding.getBuildSdkInt() >= 4) {
            this.heroImage.setContentDescription(heroDescription);
        }
        this.heroImage.setImageDrawable(heroDrawable);
        TextViewBindingAdapter.setText(this.number, nextWeekText);
    }
    if ((dirtyFlags & 0x7L) != 0) {
        TextViewBindingAdapter.setText(this.legalText, selectedLegal);
    }
  }
  // dirty bits: 0x1 aaaConfig, 0x2 cobbConfig, 0x4 full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Setting 0x4 passes both the 0x5 and 0x7 tests, so every bound view is rewritten.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Configs are set only through the typed setters; the generic path accepts nothing.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
