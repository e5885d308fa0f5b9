/*
 * Declares the flow dialog's binding contract: five exposed views and two config variables. The
 * config storage and getters live here, while the setters, and with them all binding work, are
 * left to a subclass. The constructor passes a null binding component and zero observed local
 * fields to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bralenor.android.sdk.core.models.features.AaaConfig;
import com.bralenor.android.sdk.core.models.features.CobbConfig;
import com.bralenor.views.custom.TextView;

public abstract class CobbAaaFlowDialogBinding extends ViewDataBinding {
  /**
   * Null until setAaaConfig stores a value; getAaaConfig returns it unchanged.
   */
  protected AaaConfig mAaaConfig;

  protected CobbConfig mCobbConfig;

  @NonNull
  public final Button claimButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView number;

  /**
   * Each view is stored as given; subclasses pass them in from the slots of their mapped view
   * array.
   */
  protected CobbAaaFlowDialogBinding(View _root, Button claimButton,
      ImageButton closeButton, ImageView heroImage, TextView emailText, TextView number) {
    super((Object) null, _root, 0);
    this.claimButton = claimButton;
    this.closeButton = closeButton;
    this.heroImage = heroImage;
    this.emailText = emailText;
    this.number = number;
  }

  public abstract void setAaaConfig(@Nullable AaaConfig aaaConfig);

  public abstract void setCobbConfig(@Nullable CobbConfig cobbConfig);

    public AaaConfig getAaaConfig() {
        return mAaaConfig;
    }

    public CobbConfig getCobbConfig() {
        return mCobbConfig;
    }
}
