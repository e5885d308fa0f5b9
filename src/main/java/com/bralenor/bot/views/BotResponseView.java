/*
 * Displays one chatbot reply and picks its form from the response contents: media first, then
 * suggestions, otherwise plain text with any URLs made clickable. A media or menu reply is built
 * as a fresh child view, placed in the container and shown on the white background. A plain-text
 * reply fills the built-in text view on the blue background. bindView can run repeatedly on one
 * instance because it clears the container each time.
 */
package com.bralenor.bot.views;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.bot.BotUtil;
import com.bralenor.bot.ChatRequestListener;
import com.bralenor.bot.models.BotMedia;
import com.bralenor.bot.models.ConversationResponse;
import com.vallerel.R;

import java.util.List;

public class BotResponseView extends BotBaseView {

    private FrameLayout mViewContainer;
    private LinearLayout mWhiteBackground;
    private LinearLayout mBlueBackground;
    private TextView mText;

    /**
     * Only the (Context, listener) constructor sets this. Views created from XML keep it null, so
     * nested views receive a null listener and hyperlink taps do nothing.
     */
    private ChatRequestListener mListener;

    public BotResponseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super(context) inflates the layout and runs onAfterViews before the listener is stored,
     * which works because nothing there reads mListener.
     */
    public BotResponseView(Context context, ChatRequestListener listener) {
        super(context);
        this.mListener = listener;
    }

    public BotResponseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dom_response;
    }

    @Override
    protected void onAfterViews() {
        mViewContainer = getViewById(R.id.dom_response_fl_container);
        mWhiteBackground = getViewById(R.id.dom_response_ll_white_container);
        mBlueBackground = getViewById(R.id.dom_response_ll_blue_container);
        mText = getViewById(R.id.dom_response_tv_text);
    }

    /**
     * Requires a non-empty media list. For example, three items give a carousel of all three,
     * while exactly one gives a single media card built from item 0.
     */
    private BotBaseView getMediaView(ConversationResponse conversationResponse) {

        BotBaseView baseView;
        List<BotMedia> botMediaList = conversationResponse.getMedia();
        List<String> menuList = conversationResponse.getSuggestions();
        String display = conversationResponse.getDisplay();
        if (botMediaList.size() > 1) {
            baseView = new BotCarouselContainerView(getContext());
            ((BotCarouselContainerView) baseView).bind(botMediaList, display, menuList, mListener);
        } else {
            baseView = new BotMediaButtonView(getContext());
            ((BotMediaButtonView) baseView).bind(botMediaList.get(0), display, menuList, mListener);
        }
        return baseView;
    }

    public void bindView(ConversationResponse conversationResponse) {
        BotBaseView baseView = null;
        // Removes the child from a previous bind so that replies never stack.
        mViewContainer.removeAllViews();
        List<BotMedia> botMediaList = conversationResponse.getMedia();
        List<String> menuList = conversationResponse.getSuggestions();
        // Media takes priority, so a reply with both media and suggestions goes to the media
        // views, which show the suggestions beneath.
        if (botMediaList != null && !botMediaList.isEmpty()) {
            baseView = getMediaView(conversationResponse);
        } else if (menuList != null && !menuList.isEmpty()) {
            baseView = new BotMenuView(getContext());
            ((BotMenuView) baseView).bind(conversationResponse.getDisplay(), menuList, mListener);
        } else {
            // The text view is written only on this path. The span's click handler reads the URL
            // from the tapped view's tag and passes it to the listener.
            BotUtil.convertUrlToHyperLinkIfAny(mText, conversationResponse.getDisplay(), new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) {
                        mListener.onChatRequestHyperLink((String) widget.getTag());
                    }
                }
            });
        }

        // Afterwards exactly one background is visible, chosen by whether a child view was built.
        if (baseView != null) {
            mBlueBackground.setVisibility(GONE);
            mWhiteBackground.setVisibility(VISIBLE);
            mViewContainer.addView(baseView);
        } else {
            mWhiteBackground.setVisibility(GONE);
            mBlueBackground.setVisibility(VISIBLE);
        }
    }

}
