/*
 * Shows a list of media cards, each with an image, title, description and a nested vertical list
 * of buttons. Every card's nested list gets its own BotCarouselMenuAdapter, built from that card's
 * buttons and sharing this adapter's ChatRequestListener. A tapped button therefore reaches the
 * same listener as the rest of the chat.
 */
package com.bralenor.bot.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.bot.ChatRequestListener;
import com.bralenor.bot.models.BotMedia;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.ImageManagerCDN;
import com.vallerel.R;

import java.util.List;

public class BotCarouselAdapter extends RecyclerView.Adapter<BotCarouselAdapter.DomCarouselViewHolder> {
  private final ChatRequestListener mListener;
  
  /**
   * Held as passed in and read by position and size, so changes to the list show up only after the
   * caller notifies the adapter.
   */
  private final List<BotMedia> mMediaList;
  
  private final Context mContext;
  
  public BotCarouselAdapter(Context context, List<BotMedia> mediaList, ChatRequestListener listener) {
    this.mListener = listener;
    this.mMediaList = mediaList;
    this.mContext = context;
  }
  
  public int getItemCount() {
    return this.mMediaList.size();
  }
  
  public DomCarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dom_carousel_item, parent, false);
    return new DomCarouselViewHolder(view);
  }
  
  public void onBindViewHolder(DomCarouselViewHolder holder, int position) {
    BotMedia botMedia = this.mMediaList.get(position);
    String image = botMedia.getImage();
    // Loading is skipped for a null or blank URL, and the image view is cleared instead.
    if (StringUtil.isNotBlank(image))
      ImageManagerCDN.addImageFromUrl(holder.mImage, image); 
    else
      holder.mImage.setImageDrawable(null);
    holder.mTitle.setText(botMedia.getTitle());
    String description = botMedia.getDescription();
    holder.mDescription.setText(description);
    // A new nested adapter is made on every bind, so a recycled holder drops the buttons of its
    // previous card.
    holder.mButtons.setAdapter(new BotCarouselMenuAdapter(botMedia.getButtons(), this.mListener));
    // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the items in normal,
    // unreversed order.
    holder.mButtons.setLayoutManager(new LinearLayoutManager(mContext, 1, false));
  }
  
  static class DomCarouselViewHolder extends RecyclerView.ViewHolder {
    final TextView mDescription;
    
    final TextView mTitle;
    
    final RecyclerView mButtons;
    
    final ImageView mImage;
    
    DomCarouselViewHolder(View view) {
      super(view);
      this.mTitle = (TextView)view.findViewById(R.id.dom_carousel_item_tv_title);
      this.mDescription = (TextView)view.findViewById(R.id.dom_carousel_item_tv_description);
      this.mButtons = (RecyclerView)view.findViewById(R.id.dom_carousel_item_rv_buttons);
      this.mImage = (ImageView)view.findViewById(R.id.dom_carousel_item_iv_image);
    }
  }
}
