/*
 * Shows a title above a vertical list of suggestion entries, each wired through BotMenuAdapter to
 * the given listener.
 */
package com.bralenor.bot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.bot.ChatRequestListener;
import com.bralenor.bot.adapters.BotMenuAdapter;
import com.vallerel.R;

import java.util.List;

public class BotMenuView extends BotBaseView {

    public BotMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BotMenuView(Context context) {
        super(context);
    }

    public BotMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Unlike the carousel and media views, this view does not check menuList, so a null or empty
     * list goes straight to the adapter. Each call replaces the previous adapter and layout
     * manager.
     */
    public void bind(String title, List<String> menuList, ChatRequestListener listener) {
        TextView titleView = getViewById(R.id.dom_menu_tv_title);
        titleView.setText(title);

        RecyclerView recyclerView = getViewById(R.id.dom_menu_rv_buttons);
        recyclerView.setAdapter(new BotMenuAdapter(menuList, listener));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_dom_menu;
    }

    @Override
    protected void onAfterViews() {

    }
}
