/*
 * Text view that sets a cached font, reads an autoSizeText flag in the constructors that take
 * attributes, and makes itself focusable for accessibility.
 */
package com.bralenor.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.vallerel.R;

public class TextView extends AppCompatTextView {

	private Boolean autoSizeText = false;

	public TextView(Context context, AttributeSet attrs) {
		super( context, attrs );

		FontCache.applyCustomFont( context, attrs, this );
		TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.TextView );
		// Read before makeAccessible, which checks it; the constructors without attributes leave
		// it false, so uniform auto-sizing is not enabled there.
		autoSizeText = a.getBoolean(R.styleable.TextView_autoSizeText,false );
		a.recycle();

		makeAccessible();
	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super( context, attrs, defStyle );

		FontCache.applyCustomFont( context, attrs, this );
		TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.TextView );
		autoSizeText = a.getBoolean(R.styleable.TextView_autoSizeText,false );
		a.recycle();
		makeAccessible();
	}

	public TextView(Context context) {
		//noinspection NullableProblems
		super( context, null );

		FontCache.applyCustomFont( context, null, this );
		makeAccessible();
	}

	public TextView(Context context, int fontType) {
		super( context, null );

		// fontType is an index into the font cache's font array.
		FontCache.applyCustomFont( context, fontType, this );

		makeAccessible();
	}

	private void makeAccessible() {
		setImportantForAccessibility( IMPORTANT_FOR_ACCESSIBILITY_YES );
		// Focusable for keyboard and accessibility navigation but not in touch mode, so a tap does
		// not move focus to it.
		setFocusable( true );
		setFocusableInTouchMode( false );
		if (autoSizeText)
			androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(this, androidx.core.widget.TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
	}

	public void changeFont( int fontType ) {
		FontCache.applyCustomFont( getContext(), fontType, this );
	}
}
