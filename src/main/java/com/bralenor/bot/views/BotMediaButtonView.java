/*
 * Renders one media item as a card with a header, an optional image and description, a vertical
 * list of the item's own buttons, and optionally a list of suggestions below a divider. Child
 * views are looked up once in onAfterViews and cached in fields. bind then fills them, so bind
 * must follow inflation, which the base constructor ensures.
 */
package com.bralenor.bot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.bot.ChatRequestListener;
import com.bralenor.bot.adapters.BotCarouselMenuAdapter;
import com.bralenor.bot.adapters.BotMenuAdapter;
import com.bralenor.bot.models.BotMedia;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.ImageManagerCDN;
import com.vallerel.R;

import java.util.List;

public class BotMediaButtonView extends BotBaseView {

    private TextView mHeader;
    private ImageView mImage;
    private RecyclerView mButtons;
    private TextView mDescription;

    public BotMediaButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BotMediaButtonView(Context context) {
        super(context);
    }

    public BotMediaButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dom_media_button;
    }

    /**
     * These fields are assigned during the base constructor and have no initializers, so nothing
     * resets them afterwards.
     */
    @Override
    protected void onAfterViews() {
        mHeader = getViewById(R.id.dom_media_button_tv_header);
        mImage = getViewById(R.id.dom_media_button_iv_image);
        mButtons = getViewById(R.id.dom_media_button_rv_buttons);
        mDescription = getViewById(R.id.dom_media_button_tv_description);
    }

    /**
     * botMedia must be non-null because it is dereferenced at once. display and menuList may be
     * blank or null.
     */
    public void bind(BotMedia botMedia, String display, List<String> menuList, ChatRequestListener listener) {

        String image = botMedia.getImage();
        String description = botMedia.getDescription();
        String title = botMedia.getTitle();
        // The item's own title wins and display is only a fallback. For example, a blank title
        // with display "Hello" shows "Hello".
        if (StringUtil.isNotBlank(title)) {
            mHeader.setText(title);
        } else {
            mHeader.setText(display);
        }

        // A blank description or image leaves that view as the layout defines it, because these
        // views are only ever made visible here, never hidden.
        if (StringUtil.isNotBlank(description)) {
            mDescription.setText(description);
            mDescription.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isNotBlank(image)) {
            mImage.setVisibility(View.VISIBLE);
            // The image string is passed as a URL to the CDN image helper for centered display.
            ImageManagerCDN.addImageFromUrlCentered(mImage, image);
        }

        // Taps on the item's buttons and on suggestions both reach the same listener.
        mButtons.setAdapter(new BotCarouselMenuAdapter(botMedia.getButtons(), listener));
        mButtons.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        if (menuList != null && !menuList.isEmpty()) {
            View dividerView = getViewById(R.id.dom_media_view_divider);
            dividerView.setVisibility(View.VISIBLE);

            RecyclerView menuView = getViewById(R.id.dom_media_rv_menu);
            menuView.setAdapter(new BotMenuAdapter(menuList, listener));
            menuView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }
}
