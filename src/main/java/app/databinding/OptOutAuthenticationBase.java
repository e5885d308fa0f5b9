/*
 * Abstract data-binding base for the opt-out authentication screen. It holds five views from its
 * subclass and the current view model. InverseTextListener in this package reads emailField,
 * emailConfirmField and mViewModel directly to push edits back, so those members are the state
 * shared with it.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import com.bralenor.ccpa.viewmodel.OptOutAuthenticationViewModel;
import com.bralenor.views.ReCaptchaView;
import com.bralenor.views.custom.EditText;
import com.bralenor.views.custom.TextView;

public abstract class OptOutAuthenticationBase extends androidx.databinding.ViewDataBinding {

    public final Button submitButton;
    public final EditText emailField;
    public final EditText emailConfirmField;
    public final ReCaptchaView recaptchaView;
    public final TextView optOutAuthenticationTvPara2;

    /**
     * Kept protected so same-package code such as InverseTextListener can read it at edit time. It
     * is null until assigned, and readers check for that.
     */
    protected OptOutAuthenticationViewModel mViewModel;

    protected OptOutAuthenticationBase(View root
        , Button submitButton
        , EditText emailField
        , EditText emailConfirmField
        , ReCaptchaView recaptchaView
        , TextView optOutAuthenticationTvPara2
        ) {
        super((Object) null, root, 0);
        this.submitButton = submitButton;
        this.emailField = emailField;
        this.emailConfirmField = emailConfirmField;
        this.recaptchaView = recaptchaView;
        this.optOutAuthenticationTvPara2 = optOutAuthenticationTvPara2;
    }
    public abstract void setViewModel(OptOutAuthenticationViewModel ViewModel);

    public OptOutAuthenticationViewModel getViewModel() {
        return mViewModel;
    }
}
