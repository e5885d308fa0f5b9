/*
 * Abstract binding for the opt-out submission layout. It holds the two buttons, the bullet-point
 * list, and the view model that subclasses store through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.ccpa.viewmodel.OptOutSubmissionViewModel;

public abstract class OptOutSubmissionBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The subclass reads this at click time, so it may be null until setViewModel is called.
     */
    protected OptOutSubmissionViewModel viewModel;
    public final Button optOutCancelButton;
    public final Button optOutOptOutButton;
    public final RecyclerView optOutRvBulletPoints;

    protected OptOutSubmissionBinding(View root
        , Button optOutCancelButton
        , Button optOutOptOutButton
        , RecyclerView optOutRvBulletPoints
    ) {
        super((Object) null, root, 0);
        this.optOutCancelButton = optOutCancelButton;
        this.optOutOptOutButton = optOutOptOutButton;
        this.optOutRvBulletPoints = optOutRvBulletPoints;
    }

    public abstract void setViewModel(@Nullable OptOutSubmissionViewModel viewModel);
}
