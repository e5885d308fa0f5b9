package com.bralenor.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.order.WeightDistribution;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The amounts of a topping on the parts of a product (whole, left half, right half), their names,
 * and the cheese and sauce checks of a pizza.
 */
public final class ToppingUtil {
    /** The cheese and the sauce of a pizza, as the back end codes them. */
    static final String CHEESE_CODE = "C";
    static final String SAUCE_CODE = "X";

    private ToppingUtil() {
    }

    /** The amount of the topping on the given part; 0 where the part has none. */
    public static float getQuantityForPart(ToppingOption toppingOption, ToppingSide side) {
        if (toppingOption == null || toppingOption.getWeightDistribution() == null) {
            return 0f;
        }
        for (WeightDistribution distribution : toppingOption.getWeightDistribution()) {
            if (distribution.getSide() == side) {
                return distribution.getWeight();
            }
        }
        return 0f;
    }

    /** Puts the given amount on the given part, leaving the other parts as they are. */
    public static void setQuantityForPart(ToppingOption toppingOption, ToppingSide side, float quantity) {
        List<WeightDistribution> distributions = new ArrayList<>();
        if (toppingOption.getWeightDistribution() != null) {
            for (WeightDistribution distribution : toppingOption.getWeightDistribution()) {
                if (distribution.getSide() != side) {
                    distributions.add(distribution);
                }
            }
        }
        distributions.add(new WeightDistribution(side, quantity));
        toppingOption.setWeightDistribution(distributions);
    }

    /** The first part that holds some of the topping; else the one part named, else the whole. */
    public static ToppingSide getPartWithQuantity(ToppingOption toppingOption) {
        List<WeightDistribution> distributions = toppingOption == null ? null : toppingOption.getWeightDistribution();
        if (distributions == null || distributions.isEmpty()) {
            return ToppingSide.WHOLE;
        }
        for (WeightDistribution distribution : distributions) {
            if (distribution.getWeight() > 0) {
                return distribution.getSide();
            }
        }
        return distributions.get(0).getSide();
    }

    /** Some part holds some of the topping. */
    public static boolean isToppingAdded(ToppingOption toppingOption) {
        return getQuantityForPart(toppingOption, ToppingSide.WHOLE) > 0
                || getQuantityForPart(toppingOption, ToppingSide.LEFT) > 0
                || getQuantityForPart(toppingOption, ToppingSide.RIGHT) > 0;
    }

    public static boolean isToppingWholeWheightZero(ToppingOption toppingOption) {
        return getQuantityForPart(toppingOption, ToppingSide.WHOLE) == 0f;
    }

    /** The pizza's cheese option is there and holds no cheese on any part. */
    public static boolean isCheeseRemoved(ToppingOption cheeseToppingOption) {
        return cheeseToppingOption != null && !isToppingAdded(cheeseToppingOption);
    }

    /** The line's sauce option is there and holds no sauce on any part. */
    public static boolean isSauceRemoved(OrderProduct orderProduct) {
        ToppingOption sauce = getToppingOptionFromProductLine(SAUCE_CODE, orderProduct);
        return sauce != null && !isToppingAdded(sauce);
    }

    /** The line's option for the topping with the given code, or null. */
    public static ToppingOption getToppingOptionFromProductLine(String toppingCode, OrderProduct orderProduct) {
        if (orderProduct == null || orderProduct.getToppingOptionList() == null) {
            return null;
        }
        for (ToppingOption toppingOption : orderProduct.getToppingOptionList()) {
            if (StringUtil.equals(toppingOption.getCode(), toppingCode)) {
                return toppingOption;
            }
        }
        return null;
    }

    /**
     * The name of an amount: none (0), light (0.5), normal (1), extra (1.5), double (2) and
     * triple (3); another amount is shown as its number.
     */
    public static String getWeightName(Context context, float weight) {
        if (weight == 0f) {
            return context.getString(R.string.topping_weight_none);
        } else if (weight == 0.5f) {
            return context.getString(R.string.topping_weight_light);
        } else if (weight == 1f) {
            return context.getString(R.string.topping_weight_normal);
        } else if (weight == 1.5f) {
            return context.getString(R.string.topping_weight_extra);
        } else if (weight == 2f) {
            return context.getString(R.string.topping_weight_double);
        } else if (weight == 3f) {
            return context.getString(R.string.topping_weight_triple);
        }
        return String.format(Locale.US, "%s", weight);
    }

    /** What the no-cheese/no-sauce warning names: the cheese, the sauce, or both. */
    public static String getNoCheeseNoSauceMessage(boolean noCheese, boolean noSauce, Context context) {
        if (noCheese && noSauce) {
            return context.getString(R.string.no_cheese_and_sauce);
        } else if (noCheese) {
            return context.getString(R.string.cheese);
        } else if (noSauce) {
            return context.getString(R.string.sauce);
        }
        return "";
    }

    /** A topping description with its part labels ("Whole:", "Left:", "Right:") in bold. */
    public static Spannable makeSpannableString(Context context, String description) {
        SpannableString spannable = new SpannableString(description);
        String lower = description.toLowerCase(Locale.ROOT);
        for (int label : new int[]{R.string.whole_colon, R.string.left_colon, R.string.right_colon}) {
            String text = context.getString(label).toLowerCase(Locale.ROOT);
            for (int start = lower.indexOf(text); start >= 0; start = lower.indexOf(text, start + text.length())) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
