/*
 * Lists one carousel card's buttons, giving the last one a footer layout, and turns a tap on a
 * button's text into a chat request carrying that button's payload, title and type. Taps go
 * through AdapterClickRouter with type 0, which calls back into handleOptionClick.
 */
package com.bralenor.bot.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.bot.ChatRequestListener;
import com.bralenor.bot.models.BotButton;
import com.vallerel.R;

import java.util.List;

public class BotCarouselMenuAdapter extends RecyclerView.Adapter<BotCarouselMenuAdapter.OptionViewHolder> {
  private static final int TYPE_MEMBER = 0;
  
  private static final int TYPE_FOOTER = 1;
  
  private final List<BotButton> mButtonList;
  
  private final ChatRequestListener mListener;
  
  public BotCarouselMenuAdapter(List<BotButton> buttonList, ChatRequestListener listener) {
    this.mButtonList = buttonList;
    this.mListener = listener;
  }
  
  public int getItemCount() {
    return this.mButtonList.size();
  }
  
  /**
   * Only the last position gets the footer type 1: with three buttons, positions 0 and 1 return 0
   * and position 2 returns 1; a single button is itself the footer.
   */
  public int getItemViewType(int position) {
    return (position == this.mButtonList.size() - 1) ? 1 : 0;
  }
  
  public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 1) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dom_media_menu_item_footer, parent, false);
      return new OptionViewHolder(view);
    } 
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dom_media_menu_item, parent, false);
    return new OptionViewHolder(view);
  }
  
  public void onBindViewHolder(OptionViewHolder holder, int position) {
    TextView textView = (TextView)holder.mView.findViewById(R.id.dom_media_menu_item_tv_text);
    textView.setText(this.mButtonList.get(position).getTitle());
    // A new listener is set on each bind, replacing the one a recycled holder had from its
    // previous position.
    textView.setOnClickListener(new AdapterClickRouter(this, holder, 0));
  }
  
  public static void onOptionClicked(BotCarouselMenuAdapter adapter, OptionViewHolder holder, View view) {
    adapter.handleOptionClick(holder, view);
  }
  
  private void handleOptionClick(OptionViewHolder holder, View view) {
    if (this.mListener != null) {
      // The position is read at click time rather than captured at bind time, so it follows the
      // item if the list has shifted since binding.
      BotButton botButton = this.mButtonList.get(holder.getAdapterPosition());
      this.mListener.onChatRequest(botButton.getPayload(), botButton.getTitle(), botButton.getType());
    } 
  }
  
  static class OptionViewHolder extends RecyclerView.ViewHolder {
    View mView;
    
    OptionViewHolder(View view) {
      super(view);
      this.mView = view;
    }
  }
}
