/*
 * Applies the default cached font (index 0) to text views found by walking a view tree from a view
 * group, a view, a fragment's view or an activity's decor view, and forwards menu and banner
 * styling to the font cache. The four text-view classes listed in applyFontToTextView are left
 * unchanged.
 */
package com.bralenor.views.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class FontUtil {

    public static void applyDominosFont( ViewGroup root ) {
        traverseTree( root );
    }

    public static void applyDominosFont( View root ) {
        traverseTree( root );
    }

    public static void applyDominosFont( Fragment fragment ) {
        // Before the fragment has a view this is null, and traverseTree then does nothing because
        // null fails both instanceof checks.
        View view = fragment.getView();
        traverseTree( view );
    }

    public static void applyDominosFont(FragmentActivity activity ) {
        View root = activity.getWindow().getDecorView();
        traverseTree( root );
    }

    public static void applyDominosFont( android.widget.TextView textView ) {
        applyFontToTextView( textView );
    }

    private static void traverseTree( View root ) {

        // Groups are checked first and recursed into, so a text view nested at any depth is
        // reached; other views are skipped.
        if ( root instanceof ViewGroup ) {
            ViewGroup vg = ( ViewGroup ) root;
            for ( int i = 0; i < vg.getChildCount(); i++ ) {
                View child = vg.getChildAt( i );
                traverseTree( child );
            }
        } else if ( root instanceof android.widget.TextView ) {
            applyFontToTextView( ( android.widget.TextView ) root );
        }

    }

    private static void applyFontToTextView(android.widget.TextView tv) {
        // TextView and EditText already set a font from their attributes in their constructors, so
        // skipping them keeps a non-default fontType.
        if( tv instanceof TextView )return;
        if( tv instanceof EditText )return;
        if( tv instanceof DominosTextInputEditText) return;
        if( tv instanceof DominosAutocompleteTextView) return;

        // Null attributes make the cache use font index 0.
        FontCache.applyCustomFont( tv.getContext(), null, tv );
    }

    private FontUtil() {
    }

    public static void applyDominosFontToMenuItem(Context context, int fontType, @NonNull MenuItem menuItem) {
        FontCache.applyCustomFont( context, fontType, menuItem );
    }

    public static void applyDominosFontToHomepageLoyaltyBanner(Context context, @NonNull android.widget.TextView menuItem,
                                                               String firstPart,String secondPart,String thirdPart) {
        FontCache.applyDominosFontToHomepageLoyaltyBanner(context,menuItem,firstPart,secondPart,thirdPart);
    }

    public static SpannableString applyFontToWord(String sentence,Typeface customFont,float fontSizeSp,int start,int end,@Nullable Integer color){
        SpannableString spannableString = new SpannableString( sentence );

        // fontSizeSp goes unchanged into the span, which sets it as the text size; start and end
        // must lie within the sentence or setSpan throws.
        spannableString.setSpan( new CustomTypefaceSpan( "" , customFont,fontSizeSp ),start,end, Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        if(color!=null)
            spannableString.setSpan( new ForegroundColorSpan(color),start,end, Spannable.SPAN_INCLUSIVE_INCLUSIVE );

        return spannableString;
    }
}
