/*
 * Shows a popup with an optional title and a text at an anchor view and hides it after four
 * seconds. showTooltip fills the text, measures and places the popup, then schedules a delayed
 * dismiss on a handler; a call while it is showing is ignored. One instance reuses the same popup
 * and content view for every show.
 */
package com.bralenor.views.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;


import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.LayoutUtil;
import com.vallerel.R;

/**
 * Threading: Class is _not thread safe_.
 */
public class Tooltip {
	private static final int TOOLTIP_DURATION = 4000;
	private final PopupWindow mTooltip;
	private final View mContentView;
	/**
	 * The no-argument constructor binds to the constructing thread's Looper, so the tooltip must
	 * be built on a thread that has one, such as the main thread.
	 */
	private final Handler mHandler = new Handler();
	private final Runnable mDismissRunnable = () -> dismiss(this);

	public Tooltip(Context context) {
		mTooltip = new PopupWindow( context );
		LayoutInflater inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Inflated once with no parent; each show sets new text on the same view.
		mContentView = inflater.inflate( R.layout.tooltip_layout, null );
	}

	/**
	 * Static entry point used by the delayed dismiss runnable.
	 */
	public static void dismiss(Tooltip tooltip) {
		tooltip.dismissTooltip();
	}

	private void setTooltipPosition(View v) {
		mTooltip.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mTooltip.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mTooltip.setOutsideTouchable(true);
		mTooltip.setTouchable(true);
		mTooltip.setFocusable(true);
	mTooltip.setBackgroundDrawable(new BitmapDrawable());
		mTooltip.setContentView(mContentView);

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		Rect anchorRect =new Rect(location[0], location[1], location[0]+v.getWidth(), location[1] + v.getHeight());

		// Call view measure to calculate how big your view should be, for example in case of wrap content
		mContentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		int popupWidth = mContentView.getMeasuredWidth();
		int popupHeight = mContentView.getMeasuredHeight();
		// The popup is centred horizontally on the anchor with its middle on the anchor's bottom
		// edge; e.g. anchor 100..180 by 200..240 and popup 120x60 give x = 140 - 60 = 80, y = 240
		// - 30 = 210.
		int
			 x = (anchorRect.centerX()-(popupWidth/2));
			int y=anchorRect.bottom-(popupHeight/2);

		mTooltip.showAtLocation(v, Gravity.NO_GRAVITY,x , y);
	}

	private void setTooltipText(String title, @NonNull String text) {
		TextView descTV = mContentView.findViewById( R.id.tooltip_tv_text );
		descTV.setText( text );
		if(StringUtil.isNotEmpty( title )){
			TextView titleTV = mContentView.findViewById( R.id.tooltip_tv_title );
			titleTV.setVisibility( View.VISIBLE );
			titleTV.setText(title);
		}else {
			mContentView.findViewById( R.id.tooltip_tv_title ).setVisibility( View.GONE );
			// With no title, the text instead gets a top margin of 10 through LayoutUtil.
			LayoutUtil.setViewMargins(mContentView.getContext(), 0, 10, 0, 0, descTV);
		}
	}

	private void dismissTooltip() {
		if (null != mTooltip && mTooltip.isShowing()) {
			mTooltip.dismiss();
		}
	}

	public boolean isTooltipShowing() {
		return (null != mTooltip && mTooltip.isShowing());
	}

	public void showTooltip(@NonNull View v, String title, @NonNull String text) {
		if (isTooltipShowing()) {
			return;
		}
		setTooltipText(title, text);
		setTooltipPosition(v);
		/*
		 * Dismiss after timeout
		 */
        mHandler.removeCallbacks(mDismissRunnable);
        // Removing pending callbacks first keeps at most one dismiss scheduled.
        mHandler.postDelayed(mDismissRunnable, TOOLTIP_DURATION);
	}
}
