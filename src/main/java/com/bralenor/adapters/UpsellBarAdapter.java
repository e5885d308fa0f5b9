/*
 * Feeds products to an adapter view, each row showing the product name in the app font and an
 * image loaded by the product's image code. The list starts empty and updateList replaces it as a
 * whole, then tells the view to redraw.
 */
package com.bralenor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.utils.ImageManagerCDN;
import com.bralenor.views.custom.FontUtil;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

public class UpsellBarAdapter extends BaseAdapter {
	private List<Product> mProducts = new ArrayList<>();
	private Context mContext;
	
	public UpsellBarAdapter(Context context) {
		mContext = context;
	}
	
	private void setImage(ImageView imageView, String imageCode){
		ImageManagerCDN.addProductDetailImage(imageView, imageCode);
	}

	@Override
	public int getCount() {
		return mProducts.size();
	}

	@Override
	public Object getItem(int index) {
		return mProducts.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow a product when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		
		// Inflates a row only when no recycled view is given.
		if (convertView == null) {
			LayoutInflater itemInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			itemView = itemInflater.inflate(R.layout.view_upsell_bar_listview, parent,
					false);
		}
		
		TextView itemName = (TextView) itemView.findViewById(R.id.upsellBarName);
		
		ImageView itemImage = (ImageView) itemView.findViewById(R.id.upsellBarImage);
		// Image and name are set on every bind so a recycled row drops the previous product's
		// content.
		setImage(itemImage, mProducts.get(position).getImageCode());
		
		itemName.setText(mProducts.get(position).getName());
		FontUtil.applyDominosFont(itemName);

		return itemView;
	}
	
	public void updateList(List<Product> products) {
		// Holds the caller's list itself, not a copy, so later changes by the caller show up at
		// the next redraw.
		mProducts = products;
		notifyDataSetChanged();
	}
}
