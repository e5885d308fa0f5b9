/*
 * Checks ToppingUtil on topping options whose amounts are kept as weights per side (left, right,
 * whole). It covers reading and setting the amount of a part, spotting removed sauce or cheese,
 * and the texts shown for weights and topping lines. Robolectric supplies a Context so the string
 * resources resolve.
 */
package com.bralenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;

import org.robolectric.RuntimeEnvironment;

import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.order.WeightDistribution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ToppingUtilTest {

    /**
     * Builds an option with a code and a single weight on a single side.
     */
    private static ToppingOption option(String code, ToppingSide side, float weight) {
        ToppingOption option = new ToppingOption();
        option.setCode(code);
        // An unmodifiable list, as the Kotlin callers hand in with listOf.
        option.setWeightDistribution(Collections.singletonList(new WeightDistribution(side, weight)));
        return option;
    }

    @Test
    public void amountsOfTheParts() {
        ToppingOption pepperoni = option("P", ToppingSide.LEFT, 1.5f);
        // Setting right to 1 and then left to 0 leaves only the right side with an amount; the
        // whole side, never set, reads 0.
        ToppingUtil.setQuantityForPart(pepperoni, ToppingSide.RIGHT, 1f);
        ToppingUtil.setQuantityForPart(pepperoni, ToppingSide.LEFT, 0f);
        assertEquals(0f, ToppingUtil.getQuantityForPart(pepperoni, ToppingSide.LEFT), 0f);
        assertEquals(1f, ToppingUtil.getQuantityForPart(pepperoni, ToppingSide.RIGHT), 0f);
        assertEquals(0f, ToppingUtil.getQuantityForPart(pepperoni, ToppingSide.WHOLE), 0f);
        // Since the right side holds an amount, the topping counts as added even though its whole
        // weight is zero.
        assertEquals(ToppingSide.RIGHT, ToppingUtil.getPartWithQuantity(pepperoni));
        assertTrue(ToppingUtil.isToppingAdded(pepperoni));
        assertTrue(ToppingUtil.isToppingWholeWheightZero(pepperoni));
    }

    @Test
    public void sauceAndCheeseRemoved() {
        OrderProduct pizza = new OrderProduct();
        // A pizza without topping options does not count as having its sauce removed.
        assertFalse(ToppingUtil.isSauceRemoved(pizza));
        // An option at whole weight zero, here coded X, marks the sauce as removed.
        pizza.getToppingOptionList().add(option("X", ToppingSide.WHOLE, 0f));
        assertTrue(ToppingUtil.isSauceRemoved(pizza));
        // Cheese counts as removed at whole weight zero; a half amount on the right side keeps it.
        assertTrue(ToppingUtil.isCheeseRemoved(option("C", ToppingSide.WHOLE, 0f)));
        assertFalse(ToppingUtil.isCheeseRemoved(option("C", ToppingSide.RIGHT, 0.5f)));
    }

    @Test
    public void namesAndLabels() {
        Context context = RuntimeEnvironment.getApplication();
        // A weight of 0.5 is named Light and 1.5 Extra.
        assertEquals("Light", ToppingUtil.getWeightName(context, 0.5f));
        assertEquals("Extra", ToppingUtil.getWeightName(context, 1.5f));
        // With both flags true, the message names both cheese and sauce.
        assertEquals("cheese and sauce", ToppingUtil.getNoCheeseNoSauceMessage(true, true, context));

        // On each line, the label up to and including its colon is made bold, so two lines give
        // two spans, and the second covers "left:".
        Spannable text = ToppingUtil.makeSpannableString(context, "Whole: Cheese\nleft: Ham");
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(2, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals("left:", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
    }
}
