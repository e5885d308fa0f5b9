/*
 * Shows a chat conversation as a mixed list of user requests, bot responses and a loading
 * placeholder. getViewType decides each item's kind from its class and contents, and both
 * onCreateViewHolder and onBindViewHolder branch on that same result, so the three stay in step.
 * Response views get the shared ChatRequestListener so buttons inside a response can send new
 * requests.
 */
package com.bralenor.bot.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.bot.ChatRequestListener;
import com.bralenor.bot.loading.BotLoadingView;
import com.bralenor.bot.models.Conversation;
import com.bralenor.bot.models.ConversationResponse;
import com.bralenor.bot.views.BotResponseView;
import com.vallerel.R;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.BotViewHolder> {
  private static final int VIEW_TYPE_REQUEST = 0;
  
  private static final int VIEW_TYPE_RESPONSE = 1;
  
  private static final int VIEW_TYPE_LOADING = 2;
  
  private final Context mContext;
  
  private final List<Conversation> mConversationList;
  
  private final ChatRequestListener mListener;
  
  public ChatListAdapter(Context context, List<Conversation> conversationList, ChatRequestListener listener) {
    this.mContext = context;
    this.mConversationList = conversationList;
    this.mListener = listener;
  }
  
  public int getItemCount() {
    return this.mConversationList.size();
  }
  
  public int getItemViewType(int position) {
    return getViewType(this.mConversationList.get(position));
  }
  
  /**
   * Anything that is not a ConversationResponse is a request (0). A response with no user and
   * neither display nor media is a pending placeholder (2); a response with a user, or with
   * display or media, is shown as a response (1).
   */
  private int getViewType(Conversation conversation) {
    if (conversation instanceof com.bralenor.bot.models.ConversationResponse) {
      if (conversation.getUser() == null) {
        ConversationResponse conversationResponse = (ConversationResponse)conversation;
        if (conversationResponse.getDisplay() == null && conversationResponse.getMedia() == null)
          return 2; 
      } 
      return 1;
    } 
    return 0;
  }
  
  public BotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    if (viewType == 2) {
      // The loading view is built in code, not inflated, and needs no binding.
      view = new BotLoadingView(this.mContext);
      return new BotViewHolder(view);
    } 
    if (viewType == 0) {
      view = LayoutInflater.from(this.mContext).inflate(R.layout.view_dom_request, parent, false);
      return new BotViewHolder(view);
    } 
    // The response view is built unbound, whatever position it will serve.
    // onBindViewHolder then binds it to the item at its real position.
    view = new BotResponseView(this.mContext, this.mListener);
    return new BotViewHolder(view);
  }
  
  public void onBindViewHolder(BotViewHolder holder, int position) {
    Conversation conversation = this.mConversationList.get(position);
    // The type is recomputed from the item; loading items (2) match neither branch and are left
    // unbound.
    int i = getViewType(conversation);
    if (i == 0) {
      TextView textView = (TextView)holder.itemView.findViewById(R.id.bot_request_tv_text);
      textView.setText(conversation.getQuery());
    } else if (i == 1) {
      // The cast holds because onCreateViewHolder builds every type 1 holder around a
      // BotResponseView.
      BotResponseView botResponseView = (BotResponseView)holder.itemView;
      botResponseView.bindView((ConversationResponse)conversation);
    } 
  }
  
  private View getResponseView(ConversationResponse response) {
    BotResponseView botResponseView = new BotResponseView(this.mContext, this.mListener);
    botResponseView.bindView(response);
    return botResponseView;
  }
  
  static class BotViewHolder extends RecyclerView.ViewHolder {
    BotViewHolder(View view) {
      super(view);
    }
  }
}
