/*
 * Checks ProductWizardHelper.saveProduct against a fresh MobileAppSession. Outside edit mode each
 * save appends a line. In edit mode a save replaces the line with the same id. A line whose
 * left-side topping weight is too high is refused, and the session's list is left as it was.
 */
package com.bralenor.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.order.WeightDistribution;

import org.junit.Test;

public class ProductWizardHelperTest {

    /**
     * Builds a one-topping line with a maximum topping weight of 2 and topping "P" weighted 1 on
     * the whole pizza. Only the left-side weight changes between calls, so it alone decides
     * acceptance: the test expects left weights of 1, 0.5 and 0 to pass and 1.5 to be refused.
     */
    private static OrderProduct line(float leftWeight) {
        OrderProduct line = new OrderProduct();
        line.setVariantCode("14SCREEN");
        line.setMaxToppingsWeight(2);
        ToppingOption topping = new ToppingOption();
        topping.setCode("P");
        topping.getWeightDistribution().add(new WeightDistribution(ToppingSide.WHOLE, 1f));
        topping.getWeightDistribution().add(new WeightDistribution(ToppingSide.LEFT, leftWeight));
        line.getToppingOptionList().add(topping);
        return line;
    }

    @Test
    public void savingAddsANewLineReplacesTheEditedOneAndRefusesTooManyToppings() throws Exception {
        MobileAppSession session = new MobileAppSession();
        ProductWizardHelper helper = new ProductWizardHelper(session);

        helper.saveProduct(line(1f));
        helper.saveProduct(line(0.5f));
        assertEquals(2, session.getOrderProducts().size());
        // The second appended line is expected to get id 2, so ids count up from 1 in the order
        // lines are saved.
        assertEquals(2, session.getOrderProducts().get(1).getId());

        // With edit mode on, the next save must replace rather than append, so the size stays 2
        // and the edited object itself sits at index 0.
        session.setEditMode(true);
        OrderProduct edited = line(0f);
        edited.setId(1);
        helper.saveProduct(edited);
        assertEquals(2, session.getOrderProducts().size());
        assertSame(edited, session.getOrderProducts().get(0));

        try {
            helper.saveProduct(line(1.5f));
            fail();
        } catch (ProductWizardHelper.InvalidToppingException e) {
            assertEquals("TOO_MANY_TOPPINGS_LEFT_ERROR_CODE", e.getQuantityCode());
        }
        // The refused save must not have added anything.
        assertEquals(2, session.getOrderProducts().size());
    }
}
