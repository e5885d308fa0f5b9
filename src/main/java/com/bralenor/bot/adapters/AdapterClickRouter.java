/*
 * Lets the two bot menu adapters share one click listener class: each bound item stores its
 * adapter, view holder and a type, and a click calls that adapter's static option handler.
 */
package com.bralenor.bot.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Shared click listener for the bot menu adapters; the type selects the adapter.
public final class AdapterClickRouter implements View.OnClickListener {
  public final RecyclerView.Adapter<?> adapter;
  
  public final RecyclerView.ViewHolder holder;
  
  public final int type;
  
  public AdapterClickRouter(RecyclerView.Adapter<?> adapter, RecyclerView.ViewHolder holder, int type) {
    this.type = type;
    this.adapter = adapter;
    this.holder = holder;
  }
  
  public final void onClick(View view) {
    // BotCarouselMenuAdapter sets type 0 and BotMenuAdapter sets 1, which lands in default; a
    // mismatched adapter or holder fails the casts.
    switch (this.type) {
      default:
        BotMenuAdapter.onOptionClicked((BotMenuAdapter)this.adapter, (BotMenuAdapter.BotMenuViewHolder)this.holder, view);
        return;
      case 0:
        break;
    } 
    BotCarouselMenuAdapter.onOptionClicked((BotCarouselMenuAdapter)this.adapter, (BotCarouselMenuAdapter.OptionViewHolder)this.holder, view);
  }
}
