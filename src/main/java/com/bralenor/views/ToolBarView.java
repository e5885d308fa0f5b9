/*
 * Builds a toolbar with a home or logo button, a title, an optional end button, a cancel text and
 * a cart icon with an animated item count. The two- and three-argument constructors read styled
 * attributes, and onAfterViews reads them once, recycles them, looks up the child views and wires
 * clicks. Clicks go to private handlers that forward to listener interfaces stored in fields, and
 * they do nothing while a listener is unset. setUpCartButtonRight creates the cart animator, so it
 * has to run before updateCartButtonRight.
 */
package com.bralenor.views;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bralenor.common.BaseRelativeLayout;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.vallerel.R;

public class ToolBarView extends BaseRelativeLayout {

    /**
     * Held from the constructor until onAfterViews recycles it. With the one-argument constructor
     * it stays null, and onAfterViews then returns before looking up any child view.
     */
    private TypedArray mAttributes;
    private Button mEndButton;
    private TextView mToolbarTitleTextView;
    private ImageButton mHomeButton;
    private TextView mCancelButton;
    private ExtraButtonClickListener mExtraButtonClickListener;
    private OnHomeButtonClickListener mHomeButtonClickListener;
    private CancelButtonClickListener mCancelButtonListener;
    private TextView mCartAnimatedQtyTv;
    private RelativeLayout mCartAnimatedRL;
    private ObjectAnimator mCartTVAnimator;

    public interface ExtraButtonClickListener {
        public void onButtonClicked();
    }

    public interface OnHomeButtonClickListener {
        public void onHomeButtonClicked();
    }

    public interface CancelButtonClickListener {
        public void onCancelButtonClicked();
    }

    public ToolBarView(Context context) {
        super(context);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.ToolbarView);
    }

    public ToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.ToolbarView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_tool_bar;
    }

    @Override
    protected void onAfterViews() {
        if (mAttributes == null) {
            return;
        }

        // Without attributes, the home button defaults to shown, and the logo, add-to-order and
        // save buttons default to hidden.
        boolean showHomeButton = mAttributes.getBoolean(R.styleable.ToolbarView_showHome, true);
        boolean showDominosLogo = mAttributes.getBoolean(R.styleable.ToolbarView_showLogo, false);
        boolean showAddToOrderButton = mAttributes.getBoolean(R.styleable.ToolbarView_showAddToOrder, false);
        boolean showSaveButton = mAttributes.getBoolean(R.styleable.ToolbarView_showSave, false);
        mAttributes.recycle();

        mEndButton = (Button) getViewById(R.id.tool_bar_button_end);
        mToolbarTitleTextView = (TextView) getViewById(R.id.tool_bar_title_view);
        mHomeButton = (ImageButton) getViewById(R.id.toolbar_ib_home_button);
        mCancelButton = (TextView) findViewById(R.id.toolbar_tv_cancel);
        mCartAnimatedQtyTv = (TextView) findViewById(R.id.tool_bar_tv_cart_icon);
        mCartAnimatedRL = (RelativeLayout) findViewById(R.id.tool_bar_rl_cart_icon);

        // The logo flag also forces the home button visible and swaps in the logo image. When
        // neither is set, the button is INVISIBLE and keeps its space, while the end button below
        // uses GONE and frees its space.
        mHomeButton.setVisibility(showHomeButton || showDominosLogo ? VISIBLE : INVISIBLE);
        if (showDominosLogo) {
            mHomeButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_logo_white_reg));
        }

        mEndButton.setVisibility(showAddToOrderButton || showSaveButton ? VISIBLE : GONE);
        // Save takes precedence when both save and add-to-order are set.
        if (showSaveButton) {
            mEndButton.setText(R.string.save);
        } else if (showAddToOrderButton) {
            mEndButton.setText(R.string.product_detail_add_to_order_caps);
        }

        setClickListeners();
    }

    private void setClickListeners() {
        mEndButton.setOnClickListener(this::handleExtraButtonClick);
        mHomeButton.setOnClickListener(this::handleHomeButtonClick);
        mCancelButton.setOnClickListener(this::handleCancelButtonClick);
    }

    /**
     * Set up toolbar with contents
     *
     * @param title        text to display at top of toolbar (ignored when blank)
     * @param icon         for home button
     * @param backEnabled  determines whether home button should be clickable
     */
    public void setToolbar(String title, int icon, boolean backEnabled) {
        // A blank title leaves the previous title in place. The home button is always made visible
        // here, and backEnabled only controls whether it is clickable.
        if (StringUtil.isNotBlank(title)) {
            mToolbarTitleTextView.setText(title);
        }
        mHomeButton.setVisibility(VISIBLE);
        mHomeButton.setImageResource(icon);
        mHomeButton.setClickable(backEnabled);
    }

    public void setToolbar(String title, int icon, boolean backEnabled, int backgroundColor) {
        setToolbar(title, icon, backEnabled);
        // The color goes on the inner container, not on this view.
        findViewById(R.id.toolbar_rl_container).setBackgroundColor(backgroundColor);
    }

    public void setExtraButton(String title) {
        // A blank title hides the end button instead of showing empty text.
        if (StringUtil.isBlank(title)) {
            mEndButton.setVisibility(GONE);
            return;
        }

        mEndButton.setVisibility(VISIBLE);
        mEndButton.setText(title);
    }

    public void setExtraButtonClickListener(ExtraButtonClickListener extraButtonClickListener) {
        mExtraButtonClickListener = extraButtonClickListener;
    }

    public void setHomeButtonVisible(boolean visible) {
        mHomeButton.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
    }

    public void setHomeClickListener(OnHomeButtonClickListener listener) {
        mHomeButtonClickListener = listener;
    }

    public void setTitle(String title) {
        mToolbarTitleTextView.setText(title);
    }

    /**
     * Replaces the home button with the cancel text; the home button is set GONE, so it frees its
     * space.
     */
    public void setUpCancelButton(CancelButtonClickListener listener) {
        mCancelButtonListener = listener;
        mHomeButton.setVisibility(GONE);
        mCancelButton.setVisibility(VISIBLE);
    }

    public void setUpCartButtonRight(OnClickListener listener) {
        mCartAnimatedRL.setVisibility(VISIBLE);
        mCartAnimatedRL.setOnClickListener(listener);
        // Scales the count text to 1.5 times its size over 310 ms, then reverses once. Each pulse
        // grows and shrinks back over about 620 ms.
        mCartTVAnimator = ObjectAnimator.ofPropertyValuesHolder(mCartAnimatedQtyTv,
                PropertyValuesHolder.ofFloat("scaleX",  1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 1.5f));
        mCartTVAnimator.setDuration(310);
        mCartTVAnimator.setRepeatCount(1);
        mCartTVAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        mCartTVAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void setVisibility(int visibility) {
        // Visibility is applied to the inner container, so this view itself keeps its own
        // visibility state.
        findViewById(R.id.toolbar_rl_container).setVisibility(visibility);
    }

    public void updateCartButtonRight(@NonNull String cartText) {
        // Ending first jumps any running pulse to its end state before the restart, so quick
        // updates never stack. cartText must parse as an integer or parseInt throws. Any count
        // below 2, including 0, uses the one-item description, while "5" uses the many-items one.
        mCartTVAnimator.end();
        String cartText2 = cartText;
        if(Integer.parseInt(cartText)<2){
            mCartAnimatedQtyTv.setContentDescription(getContext().getString(R.string.one_item_in_cart_ally, cartText2));
        } else {
            mCartAnimatedQtyTv.setContentDescription(getContext().getString(R.string.more_items_in_cart_ally, cartText2));
        }
        mCartAnimatedQtyTv.setText(cartText);
        mCartTVAnimator.start();
    }

    void handleExtraButtonClick(View v) {
        if (mExtraButtonClickListener != null) {
            mExtraButtonClickListener.onButtonClicked();
        }
    }

    void handleHomeButtonClick(View v) {
        if (mHomeButtonClickListener != null) {
            mHomeButtonClickListener.onHomeButtonClicked();
        }
    }

    void handleCancelButtonClick(View v) {
        if (mCancelButtonListener != null) {
            mCancelButtonListener.onCancelButtonClicked();
        }
    }

}
