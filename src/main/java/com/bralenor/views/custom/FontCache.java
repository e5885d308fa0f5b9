/*
 * Loads fonts from the assets fonts folder by index into a string array resource and caches each
 * Typeface by file name in a static map, so later requests reuse it. The apply methods set the
 * typeface on a text view, wrap a menu title in a typeface span, or build a three-part styled
 * banner string. A failed load returns null, which callers pass straight on.
 */
package com.bralenor.views.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.vallerel.R;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

	private static final Map<String, Typeface> sFontCache = new HashMap<>();
	private static final String ASSETS_FONT_PATH = "fonts/";
	/**
	 * Filled once from the font_type array on the first lookup and kept for the process; its order
	 * fixes what each font index selects.
	 */
	private static String sFonts[];

	static void applyCustomFont(Context context, AttributeSet attrs, android.widget.TextView textView) {
		// Stays 0 when there are no attributes or the fontType attribute is not set.
		int tfNo = 0;
		if ( null != attrs ) {
			Resources.Theme theme = context.getTheme();
			TypedArray typedArray = theme.obtainStyledAttributes( attrs, R.styleable.OneDot, 0, 0 );
			try {
				tfNo = typedArray.getInt( R.styleable.OneDot_fontType, 0 );
			} finally {
				// Recycled in finally so the typed array is released even if reading the attribute
				// throws.
				typedArray.recycle();
			}
		}
		Typeface customFont = getTypeface( context, tfNo );
		textView.setTypeface( customFont );
	}



	static void applyCustomFont(Context context, int fontType, android.widget.TextView textView) {

		Typeface customFont = getTypeface( context, fontType );
		textView.setTypeface( customFont );
	}

	static void applyCustomFont(Context context, int fontType, @NonNull MenuItem menuItem) {
		Typeface customFont = getTypeface( context, 0 );
		SpannableString spannableString = new SpannableString( menuItem.getTitle() );

		// fontType is treated as a size in sp and converted to pixels; e.g. 14 at a scaledDensity
		// of 2 gives 28 px, which the span sets as the text size.
		float newSp = fontType * context.getResources().getDisplayMetrics().scaledDensity;
		spannableString.setSpan( new CustomTypefaceSpan( "" , customFont,newSp ), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
		menuItem.setTitle( spannableString );
	}

	private FontCache() {
	}

	static void applyDominosFontToHomepageLoyaltyBanner(Context context, @NonNull android.widget.TextView menuItem,
														String firstPart,String secondPart,String thirdPart) {
		Typeface customFont = getTypeface( context, 0 );
		// The middle part uses font index 11, the outer parts index 0.
		Typeface customFont1 = getTypeface( context, 11 );
		String str = firstPart + secondPart + thirdPart;
		SpannableString spannableString = new SpannableString( str);
		spannableString.setSpan( new CustomTypefaceSpan( "", customFont, null ), 0,firstPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		spannableString.setSpan( new ForegroundColorSpan(context.getResources().getColor( R.color.dominos_blue_new) ), 0, firstPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		// Ranges for the later parts come from indexOf, the first occurrence in the joined string;
		// e.g. "Earn ", "10", " pts" gives the middle range 5 to 7.
		spannableString.setSpan( new CustomTypefaceSpan( "", customFont1, null ), str.indexOf(secondPart),str.indexOf(secondPart)+ secondPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		spannableString.setSpan( new ForegroundColorSpan(context.getResources().getColor( R.color.dominos_red) ), str.indexOf(secondPart),str.indexOf(secondPart)+ secondPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		spannableString.setSpan(new RelativeSizeSpan(0.9f), str.indexOf(secondPart),str.indexOf(secondPart)+ secondPart.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableString.setSpan( new CustomTypefaceSpan( "", customFont, null ), str.indexOf(thirdPart),str.indexOf(thirdPart)+ thirdPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		spannableString.setSpan( new ForegroundColorSpan(context.getResources().getColor( R.color.dominos_blue_new) ), str.indexOf(thirdPart),str.indexOf(thirdPart)+ thirdPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		menuItem.setText( spannableString );
	}


	public static Typeface getTypeface(Context context, int type) {

		if ( null == sFonts )
			sFonts = context.getResources().getStringArray( R.array.font_type );

		// An index outside the array throws ArrayIndexOutOfBoundsException rather than returning
		// null.
		String typeNo = sFonts[type];

		Typeface tf = sFontCache.get( typeNo );
		if ( tf == null ) {
			try {
				tf = Typeface.createFromAsset( context.getAssets(), ASSETS_FONT_PATH + typeNo );
			} catch ( Exception e ) {
				// Failures are not cached, so the next call with the same index tries the asset
				// again.
				return null;
			}
			sFontCache.put( typeNo, tf );
		}
		return tf;
	}

}
