/*
 * Fills a subtotal table for an order: delivery fee, net amount, tax, bottle deposit, tip, grand
 * total, savings and a surprise-free notice, all read from one optional AmountsBreakdown. The
 * public bind overloads do the work, and the short one passes a zero tip and both surprise-free
 * flags false. bind sets each row's visibility and text, then hands the net and delivery amount
 * views to bindSavings, which may rewrite and restyle them. Market checks for Colombia and Mexico
 * choose which prompts and rows appear.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralenor.android.sdk.common.LocalizationUtil;
import com.bralenor.android.sdk.common.NumberUtil;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.common.BaseRelativeLayout;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.payment.PaymentType;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.ActivityUtilKt;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.FormatUtil;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

import java.util.List;

/**
 * View to display order subtotal amounts
 */
public class SubtotalView extends BaseRelativeLayout {

    public SubtotalView(Context context) {
        super(context);
    }

    public SubtotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sub_total_view;
    }

    @Override
    protected void onAfterViews() {
    }

    /**
     * Populate subtotal amounts screen according to values in provided breakdown object
     *
     * @param serviceType     Type of service (Carry out, Pickup, etc)
     * @param amountBreakdown Breakdown of amounts, may be null
     */
    public void bind(String serviceType, @Nullable AmountsBreakdown amountBreakdown) {
        bind(serviceType, amountBreakdown, 0, false, false);
    }

    /**
     * A null breakdown turns every amount into zero or null before formatting, and a tip above
     * zero adds a tip row.
     */
    public void bind(String serviceType, @Nullable AmountsBreakdown amountBreakdown, double tip, boolean triggerSurpriseFree, boolean surpriseFreeApplied) {
        TableRow deliveryRow = (TableRow) getViewById(R.id.subTotalDeliveryRow);
        com.bralenor.views.custom.TextView deliveryAmount = (com.bralenor.views.custom.TextView) getViewById(R.id.sub_total_view_delivery_amount);
        // The service type is compared case-insensitively with the DELIVERY enum name, so
        // "delivery" and "DELIVERY" both show the fee row, and any other service type hides it.
        if (StringUtil.equalsIgnoreCase(serviceType, ServiceMethod.DELIVERY.name())) {
            deliveryAmount.setText(FormatUtil.formatPrice(amountBreakdown != null ? amountBreakdown.getDeliveryFee() : null));
            deliveryRow.setVisibility(View.VISIBLE);
        } else {
            deliveryRow.setVisibility(View.GONE);
        }

        com.bralenor.views.custom.TextView netAmountPrompt = (com.bralenor.views.custom.TextView) getViewById(R.id.sub_total_view_net_prompt);
        TextView netAmountPromptSufix = (com.bralenor.views.custom.TextView) getViewById(R.id.sub_total_view_net_prompt_);
        TextView amountBreakdownDeliveryPrompt = (com.bralenor.views.custom.TextView) getViewById(R.id.sub_total_view_delivery_prompt);
        TextView amountBreakdownDeliveryPromptSufix = (com.bralenor.views.custom.TextView) getViewById(R.id.sub_total_view_delivery_prompt_);
        netAmountPrompt.setText(LocalizationUtil.getStringFromLocale(getContext(), R.string.sub_total_view_net_prompt));
        // In Colombia the prompts come from the cart_order strings and the delivery suffix is
        // shown; elsewhere both prompts are reloaded through LocalizationUtil and the net suffix
        // is cleared.
        if (AlseaUtils.Companion.isAlseaColombia()) {
            netAmountPrompt.setText(R.string.cart_order_sub_total_view_net_prompt);
            amountBreakdownDeliveryPrompt.setText(R.string.cart_order_sub_total_view_delivery_prompt);
            amountBreakdownDeliveryPromptSufix.setVisibility(View.VISIBLE);
        } else {
            netAmountPromptSufix.setText("");
            amountBreakdownDeliveryPrompt.setText(LocalizationUtil.getStringFromLocale(getContext(), R.string.sub_total_view_delivery_prompt));
        }

        double amount = 0;
        com.bralenor.views.custom.TextView netAmount = (com.bralenor.views.custom.TextView) getViewById(R.id.sub_total_view_net_amount);
        if (amountBreakdown != null) {
            amount = amountBreakdown.getFoodAndBeverage();
            // The content description carries food and beverage alone, before tax. With food 100
            // and tax 16 it reads "100.0", while the text below shows the formatted 116.
            netAmount.setContentDescription(getResources().getString(R.string.sub_total_view_net_prompt_ally, String.valueOf(amount)));
        }

        double tax = amountBreakdown != null ? amountBreakdown.getTax() : 0.0;
        // The net amount shown includes tax, so a null breakdown shows a formatted 0.
        netAmount.setText(FormatUtil.formatPrice(amount + tax));

        // The tax row is only made visible in Colombia; in other markets its visibility is left as
        // the layout set it.
        if (AlseaUtils.Companion.isAlseaColombia()) {
            TableRow taxRow = (TableRow) getViewById(R.id.subTotalTaxRow);
            taxRow.setVisibility(View.VISIBLE);
            TextView taxAmount = (TextView) getViewById(R.id.sub_total_view_tax_amount);
            taxAmount.setText(FormatUtil.formatPrice(amountBreakdown != null ? amountBreakdown.getTax() : null));
        }

        TableRow depositRow = (TableRow) getViewById(R.id.subTotalDepositRow);
        // The deposit row appears only for a positive bottle amount, so zero, a negative value or
        // a null breakdown hides it.
        if (amountBreakdown != null && amountBreakdown.getBottle() > 0) {
            android.widget.TextView amountBreakdownDeposit = (android.widget.TextView) getViewById(R.id.sub_total_view_deposit_amount);
            amountBreakdownDeposit.setText(FormatUtil.formatPrice(amountBreakdown.getBottle()));
            depositRow.setVisibility(View.VISIBLE);
        } else {
            depositRow.setVisibility(View.GONE);
        }

        Double grandTotal = null;

        // Example: a total of 250 with a tip of 20 gives a grand total of 270. A tip with no
        // breakdown leaves grandTotal null, and a zero tip with no breakdown also leaves it null.
        if (tip > 0) {
            getViewById(R.id.sub_total_view_tr_tips).setVisibility(VISIBLE);
            android.widget.TextView tipText = (android.widget.TextView) getViewById(R.id.sub_total_view_tv_tip_amount);
            tipText.setText(FormatUtil.formatPrice(tip));
            grandTotal = amountBreakdown != null ? amountBreakdown.getTotal() + tip : null;
        } else if (amountBreakdown != null) {
            grandTotal = amountBreakdown.getTotal();
        }

        TextView grandTotalAmount = (TextView) getViewById(R.id.grand_total_amount);
        grandTotalAmount.setText(FormatUtil.formatPrice(grandTotal));
        // In Mexico, when the surprise-free promotion has been applied, both the net and grand
        // totals show zero. That happens only if the newest recent order's first payment is of
        // type WOW and the session's WOW total covers the whole breakdown total.
        if (AlseaUtils.Companion.isAlseaMexico() && surpriseFreeApplied) {
            List<HistoricalOrder> recentOrders = CustomerUtil.getRecentOrders(getSession());
            if (recentOrders != null && recentOrders.size() > 0 && recentOrders.get(0).getPaymentList().size() > 0
                    && recentOrders.get(0).getPaymentList().get(0).getTypeOfPayment().equals(PaymentType.WOW) && amountBreakdown != null && getSession().getWowTotalAmount() >= amountBreakdown.getTotal()) {
                netAmount.setText(FormatUtil.formatPrice(0.0));
                grandTotalAmount.setText(FormatUtil.formatPrice(0.0));
            }
        }
        // This runs after the zero override, so positive savings replace the net amount text
        // again.
        bindSavings(amountBreakdown, netAmount, deliveryAmount);
        // When the flag is false, the notice's visibility and click handler stay as they were.
        if (triggerSurpriseFree) {
            getViewById(R.id.sub_total_surprise_free).setVisibility(VISIBLE);
            getViewById(R.id.sub_total_surprise_free_what_is_that).setOnClickListener(
                    this::handleSurpriseFreeClick
            );
        }
    }

    /**
     * Savings pass through NumberUtil.doubleToFormattedDouble and drive the branch only when the
     * result is above zero, which also guarantees breakdown is non-null inside that branch.
     */
    private void bindSavings(@Nullable AmountsBreakdown breakdown, @NonNull TextView netAmount, @NonNull TextView deliveryAmount) {
        TableRow savingsContainer = (TableRow) getViewById(R.id.sub_total_tr_savings_container);
        TableRow newSubTotalRow = (TableRow) getViewById(R.id.sub_total_view_tr_new_total);
        TextView newSubTotalAmount = (TextView) getViewById(R.id.sub_total_view_tv_new_total_amount);
        double savings = breakdown != null ?
                NumberUtil.doubleToFormattedDouble(breakdown.getSavings()) : 0.0;
        boolean showSavings = savings > 0.0;
        if (showSavings) {
            TextView tvSavingsAmount = (TextView) getViewById(R.id.sub_total_tv_savings);
            // Net amount shows the price before savings; the new sub-total shows it with the savings applied.
            double foodAndBeverageNewAmount = breakdown.getFoodAndBeverage();
            double newFoodAndBeverageAmount = foodAndBeverageNewAmount + breakdown.getSavings();
            double taxAmountNew = breakdown.getTax();
            // Example: food 80, savings 20 and tax 10 show 110 here, struck through, 90 as the new
            // subtotal and 20 as the savings.
            netAmount.setText(FormatUtil.formatPrice(newFoodAndBeverageAmount + taxAmountNew));
            // A food and beverage amount of exactly zero with a below-minimum coupon line in the
            // session shows the free label and the pending-minimum label on two lines, aligned to
            // the end.
            if (breakdown.getFoodAndBeverage() == 0.0 && OrderUtil.getBelowMinCouponLine(getSession().getOrderCoupons()) != null) {
                newSubTotalAmount.setText(getContext().getString(R.string.product_price_free) + "\n" + getContext().getString(R.string.pending_minimum));
                newSubTotalAmount.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
            } else {
                double foodAndBeverageAmountNew = breakdown.getFoodAndBeverage();
                newSubTotalAmount.setText(FormatUtil.formatPrice(foodAndBeverageAmountNew + breakdown.getTax()));
            }
            // Content descriptions read the amounts as they are shown
            netAmount.setContentDescription(getResources().getString(R.string.sub_total_view_net_prompt_ally, netAmount.getText()));
            newSubTotalAmount.setContentDescription(getResources().getString(R.string.sub_total_view_new_net_prompt_ally, newSubTotalAmount.getText()));

            tvSavingsAmount.setText(FormatUtil.formatPrice(savings));
            savingsContainer.setVisibility(View.VISIBLE);
            netAmount.changeFont(3);
            netAmount.setTextColor(getResources().getColor(R.color.profile_wow_gray));
            netAmount.setBackground(getResources().getDrawable(R.drawable.bg_straight_line));
            // The delivery amount font changes only in Mexico.
            if (AlseaUtils.Companion.isAlseaMexico()) {
                deliveryAmount.changeFont(3);
            }
        } else {
            // The background is cleared here so that a view first bound with savings does not keep
            // its strike line when rebound without them. The new subtotal row is hidden only in
            // Mexico.
            savingsContainer.setVisibility(View.GONE);
            if (AlseaUtils.Companion.isAlseaMexico()) {
                newSubTotalRow.setVisibility(View.GONE);
            }
            netAmount.setBackground(null);
        }
    }

    /**
     * Opens a fixed promotions address through ActivityUtilKt's browser-only intent helper.
     */
    private void handleSurpriseFreeClick(View v) {
        Context context = getContext();
        ActivityUtilKt.openOnlyBrowserImplicitIntent(context, "https://promotions.example");
    }
}
