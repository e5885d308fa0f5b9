package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.order.WeightDistribution;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The product wizard's state, kept on the session: the product being built, its order line, its
 * flavor and size, and the modes the wizard runs in; and saving the line into the order.
 */
public class ProductWizardHelper {

    /** A line whose toppings weigh more on one side than the line allows. */
    public static class InvalidToppingException extends Exception {
        private final String quantityCode;

        public InvalidToppingException(String quantityCode) {
            super(quantityCode);
            this.quantityCode = quantityCode;
        }

        public String getQuantityCode() {
            return quantityCode;
        }
    }

    private static final String CHEESE_CODE = "C";
    private static final float EXTRA_WEIGHT = 1.5f;

    private final MobileAppSession session;
    private Flavor flavor;
    private Size size;

    public ProductWizardHelper(MobileAppSession session) {
        this.session = session;
    }

    /**
     * Starts the wizard on the product: a new line of its first variant, whose flavor and size
     * become the wizard's, and whether the product offers more than one flavor or size.
     */
    public void initialize(Product product) {
        session.setProduct(product);
        session.setEditMode(false);
        session.setRestoreMode(false);
        session.setProductLineInEdit(null);
        MenuHelper menuHelper = new MenuHelper(session);
        Set<String> flavors = new HashSet<>();
        Set<String> sizes = new HashSet<>();
        OrderProduct line = null;
        if (product != null && product.getVariants() != null) {
            for (String code : product.getVariants()) {
                Variant variant = menuHelper.getVariant(code);
                if (variant == null) {
                    continue;
                }
                if (variant.getFlavorCode() != null) {
                    flavors.add(variant.getFlavorCode());
                }
                if (variant.getSizeCode() != null) {
                    sizes.add(variant.getSizeCode());
                }
                if (line == null) {
                    line = menuHelper.createProductLineFromVariantCode(code);
                    session.setFlavorCode(variant.getFlavorCode());
                    session.setSizeCode(variant.getSizeCode());
                }
            }
        }
        session.setHasFlavors(flavors.size() > 1);
        session.setHasSizes(sizes.size() > 1);
        session.setOrderProduct(line);
    }

    /** Puts that line (and its variant's product) in the wizard in place of the current one. */
    public void replaceProductLine(OrderProduct productLine) {
        session.setOrderProduct(productLine);
        Variant variant = new MenuHelper(session).getVariant(productLine.getVariantCode());
        if (variant != null) {
            Product product = new MenuHelper(session).getProductFromProductCode(variant.getProductCode());
            if (product != null) {
                session.setProduct(product);
            }
            session.setFlavorCode(variant.getFlavorCode());
            session.setSizeCode(variant.getSizeCode());
        }
    }

    /**
     * Puts the line into the order: in edit mode in place of the order's line with its id, else as
     * a new line with the next free id. Throws when a side's toppings outweigh the line's maximum.
     */
    public void saveProduct(OrderProduct productLine) throws InvalidToppingException {
        checkToppingWeights(productLine);
        List<OrderProduct> lines = session.getOrderProducts();
        if (lines == null) {
            lines = new ArrayList<>();
            session.setOrderProducts(lines);
        }
        if (session.isEditMode()) {
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).getId() == productLine.getId()) {
                    lines.set(i, productLine);
                    new OrderHelper(session).clearPrices();
                    return;
                }
            }
        }
        int nextId = 1;
        for (OrderProduct line : lines) {
            nextId = Math.max(nextId, line.getId() + 1);
        }
        productLine.setId(nextId);
        lines.add(productLine);
        new OrderHelper(session).clearPrices();
    }

    /** A side's weight counts its own toppings and the whole-pizza ones; no limit when it is 0. */
    private static void checkToppingWeights(OrderProduct productLine) throws InvalidToppingException {
        double max = productLine.getMaxToppingsWeight();
        if (max <= 0 || productLine.getToppingOptionList() == null) {
            return;
        }
        double whole = 0;
        double left = 0;
        double right = 0;
        for (ToppingOption option : productLine.getToppingOptionList()) {
            for (WeightDistribution distribution : option.getWeightDistribution()) {
                if (distribution.getSide() == ToppingSide.LEFT) {
                    left += distribution.getWeight();
                } else if (distribution.getSide() == ToppingSide.RIGHT) {
                    right += distribution.getWeight();
                } else {
                    whole += distribution.getWeight();
                }
            }
        }
        if (whole > max) {
            throw new InvalidToppingException("TOO_MANY_TOPPINGS_WHOLE_ERROR_CODE");
        }
        if (whole + left > max) {
            throw new InvalidToppingException("TOO_MANY_TOPPINGS_LEFT_ERROR_CODE");
        }
        if (whole + right > max) {
            throw new InvalidToppingException("TOO_MANY_TOPPINGS_RIGHT_ERROR_CODE");
        }
    }

    /** Adds the topping to the line, in place of one with the same code. */
    public void addTopping(ToppingOption topping) {
        OrderProduct line = getProductLine();
        if (line == null || topping == null) {
            return;
        }
        for (Iterator<ToppingOption> it = line.getToppingOptionList().iterator(); it.hasNext(); ) {
            ToppingOption existing = it.next();
            if (topping.getCode() != null && topping.getCode().equals(existing.getCode())) {
                it.remove();
            }
        }
        line.getToppingOptionList().add(topping);
    }

    /** Puts extra cheese (1.5 on the whole product) on the line. */
    public void setExtraCheese() {
        ToppingOption cheese = new ToppingOption();
        cheese.setCode(CHEESE_CODE);
        cheese.getWeightDistribution().add(new WeightDistribution(ToppingSide.WHOLE, EXTRA_WEIGHT));
        addTopping(cheese);
    }

    /** Whether the product has variants of the wizard's flavor in more than one size. */
    public boolean isProductFlavorHasMoreThanOneSize() {
        Product product = getProduct();
        if (product == null || product.getVariants() == null) {
            return false;
        }
        MenuHelper menuHelper = new MenuHelper(session);
        Set<String> sizes = new HashSet<>();
        for (String code : product.getVariants()) {
            Variant variant = menuHelper.getVariant(code);
            if (variant != null && variant.getSizeCode() != null
                    && (session.getFlavorCode() == null || session.getFlavorCode().equals(variant.getFlavorCode()))) {
                sizes.add(variant.getSizeCode());
            }
        }
        return sizes.size() > 1;
    }

    public Product getProduct() {
        return session.getProduct();
    }

    public OrderProduct getProductLine() {
        return session.getOrderProduct();
    }

    public OrderProduct getProductLineInEdit() {
        return session.getProductLineInEdit();
    }

    public void setProductLineInEdit(OrderProduct productLineInEdit) {
        session.setProductLineInEdit(productLineInEdit);
    }

    public List<CookingInstruction> getCurrentInstructionList() {
        return session.getCurrentInstructionList();
    }

    public void setCurrentInstructionList(List<CookingInstruction> currentInstructionList) {
        session.setCurrentInstructionList(currentInstructionList);
    }

    public Flavor getFlavor() {
        return flavor;
    }

    /** The chosen flavor; its code is the wizard's flavor code. */
    public void setFlavor(Flavor flavor) {
        this.flavor = flavor;
        session.setFlavorCode(flavor == null ? null : flavor.getCode());
    }

    public Size getSize() {
        return size;
    }

    /** The chosen size; its code is the wizard's size code. */
    public void setSize(Size size) {
        this.size = size;
        session.setSizeCode(size == null ? null : size.getCode());
    }

    public String getFlavorCode() {
        return session.getFlavorCode();
    }

    public String getSizeCode() {
        return session.getSizeCode();
    }

    public boolean hasFlavors() {
        return session.isHasFlavors();
    }

    public boolean hasSizes() {
        return session.isHasSizes();
    }

    public boolean isEditMode() {
        return session.isEditMode();
    }

    public void setRestoreMode(boolean restoreMode) {
        session.setRestoreMode(restoreMode);
    }

    public boolean isCreatedFromMenu() {
        return session.isCreatedFromMenu();
    }

    /** The same as isCreatedFromMenu, for callers that read it as the property createdFromMenu. */
    public boolean getCreatedFromMenu() {
        return isCreatedFromMenu();
    }

    public void setCreatedFromMenu(boolean createdFromMenu) {
        session.setCreatedFromMenu(createdFromMenu);
    }

    public boolean isFromCouponWizard() {
        return session.isFromCouponWizard();
    }

    /** The same as isFromCouponWizard, for callers that read it as the property fromCouponWizard. */
    public boolean getFromCouponWizard() {
        return isFromCouponWizard();
    }

    public void setFromCouponWizard(boolean fromCouponWizard) {
        session.setFromCouponWizard(fromCouponWizard);
    }
}
