/*
 * Shows several media items as a horizontally scrolling row under a title, optionally followed by
 * a vertical list of suggestion entries. Callers create it and then call bind with the data and
 * the listener that both adapters report taps to.
 */
package com.bralenor.bot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.bot.ChatRequestListener;
import com.bralenor.bot.adapters.BotCarouselAdapter;
import com.bralenor.bot.adapters.BotMenuAdapter;
import com.bralenor.bot.models.BotMedia;
import com.vallerel.R;

import java.util.List;

public class BotCarouselContainerView extends BotBaseView {

    public BotCarouselContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BotCarouselContainerView(Context context) {
        super(context);
    }

    public BotCarouselContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs the layout already inflated, which the base constructor ensures. Each call installs
     * new adapters and layout managers, replacing any from an earlier bind, and both lists share
     * the same listener.
     */
    public void bind(List<BotMedia> botMediaList, String title, List<String> menuList, ChatRequestListener listener) {
        TextView titleView = getViewById(R.id.dom_carousel_tv_title);
        titleView.setText(title);

        RecyclerView recyclerView = getViewById(R.id.dom_carousel_rv_items);
        recyclerView.setAdapter(new BotCarouselAdapter(getContext(), botMediaList, listener));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // With a null or empty menuList, the divider and menu list keep the visibility the layout
        // gives them. Only a non-empty list reveals them, and nothing here hides them again.
        if (menuList != null && !menuList.isEmpty()) {
            View dividerView = getViewById(R.id.dom_carousel_view_divider);
            dividerView.setVisibility(View.VISIBLE);

            RecyclerView menuView = getViewById(R.id.dom_carousel_rv_menu);
            menuView.setAdapter(new BotMenuAdapter(menuList, listener));
            menuView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dom_carousel_container;
    }

    @Override
    protected void onAfterViews() {

    }

}
