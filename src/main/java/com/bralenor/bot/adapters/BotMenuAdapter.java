/*
 * Lists plain text options, the last with a footer layout, and turns a tap on an option into a
 * chat request. Clicks travel through AdapterClickRouter with type 1 back into handleOptionClick.
 */
package com.bralenor.bot.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.bot.ChatRequestListener;
import com.vallerel.R;

import java.util.List;

public class BotMenuAdapter extends RecyclerView.Adapter<BotMenuAdapter.BotMenuViewHolder> {
  private static final int TYPE_MEMBER = 0;
  
  private static final int TYPE_FOOTER = 1;
  
  private final ChatRequestListener mListener;
  
  private final List<String> mOptionList;
  
  public BotMenuAdapter(List<String> optionList, ChatRequestListener listener) {
    this.mOptionList = optionList;
    this.mListener = listener;
  }
  
  public int getItemCount() {
    return this.mOptionList.size();
  }
  
  public int getItemViewType(int position) {
    // Footer type 1 goes only to the final position; for the options "Yes" and "No", position 0
    // returns 0 and position 1 returns 1.
    return (position == this.mOptionList.size() - 1) ? 1 : 0;
  }
  
  public BotMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 1) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dom_option_footer, parent, false);
      return new BotMenuViewHolder(view);
    } 
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dom_option, parent, false);
    return new BotMenuViewHolder(view);
  }
  
  public void onBindViewHolder(BotMenuViewHolder holder, int position) {
    TextView textView = (TextView)holder.mView.findViewById(R.id.dom_option_tv_text);
    textView.setText(this.mOptionList.get(position));
    textView.setOnClickListener(new AdapterClickRouter(this, holder, 1));
  }
  
  public static void onOptionClicked(BotMenuAdapter adapter, BotMenuViewHolder holder, View view) {
    adapter.handleOptionClick(holder, view);
  }
  
  private void handleOptionClick(BotMenuViewHolder holder, View view) {
    // Without a listener a tap does nothing.
    if (this.mListener != null) {
      String str = this.mOptionList.get(holder.getAdapterPosition());
      // The option text serves as both the payload and the title, and the type is passed as an
      // empty string, unlike carousel buttons, which carry their own payload and type.
      this.mListener.onChatRequest(str, str, "");
    } 
  }
  
  static class BotMenuViewHolder extends RecyclerView.ViewHolder {
    final View mView;
    
    public BotMenuViewHolder(View view) {
      super(view);
      this.mView = view;
    }
  }
}
