package com.bralenor.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bralenor.bandjumper.model.WingBonusInformation
import com.bralenor.common.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.coupon.model.AddCouponToOrderState
import com.bralenor.coupon.viewmodel.CouponsViewModel
import com.bralenor.couponwizard.CouponWizardViewModel
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.CustomerUtil
import com.vallerel.R

/**
 * The coupon wizard: shows the coupon the order is being built around (the session's coupon
 * line). Add opens the menu in wizard mode, so products added there come back here; Remove takes
 * the coupon off the order; Go to cart prices the order and opens the cart; Help shows the
 * coupon's description. On opening it checks the wings bonus offer and the dips and twists A/B
 * test through [CouponWizardViewModel].
 */
class CouponWizardActivity : BaseActivity() {

    private val viewModel: CouponWizardViewModel by lazy(ActivitySupplier(this, 1) as () -> CouponWizardViewModel)
    lateinit var couponsViewModel: CouponsViewModel
    private lateinit var couponWizardHelper: CouponWizardHelper

    override fun onAfterViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_coupon_wizard)
        couponWizardHelper = CouponWizardHelper(session)
        couponsViewModel = ViewModelProvider(this).get(CouponsViewModel::class.java)
        couponsViewModel.addCouponToOrderResponse.observe(this, CouponWizardChangeObserver(this, 0))
        viewModel.getLoadWingsBonus().observe(this, CouponWizardChangeObserver(this, 1))
        couponsViewModel.loadStoreCouponResponse.observe(this, CouponWizardChangeObserver(this, 2))
        viewModel.getLoadDipsTwistsAbTest().observe(this, CouponWizardChangeObserver(this, 3))
        findViewById<View>(R.id.coupon_wizard_add).setOnClickListener(CouponWizardClickListener(this, 0))
        findViewById<View>(R.id.coupon_wizard_remove).setOnClickListener(CouponWizardClickListener(this, 1))
        findViewById<View>(R.id.coupon_wizard_apply).setOnClickListener(CouponWizardClickListener(this, 2))
        findViewById<View>(R.id.coupon_wizard_help).setOnClickListener(CouponWizardClickListener(this, 3))
        bindCoupon()
        val couponLine = session.couponLine
        if (couponLine != null) {
            viewModel.checkWingsBonusEligibilityAndLoadProducts(
                session, couponLine.couponCode, MenuHelper(session), CustomerUtil.isProfiledCustomer(session)
            )
        }
        viewModel.fetchDipsTwistsAbTest(session)
    }

    private fun bindCoupon() {
        val coupon = couponWizardHelper.coupon
        findViewById<TextView>(R.id.coupon_wizard_title).text = coupon?.name ?: session.couponLine?.name
        findViewById<TextView>(R.id.coupon_wizard_description).text = coupon?.description
    }

    companion object {
        @JvmStatic
        fun openActivityFromCouponList(context: Context) {
            context.startActivity(Intent(context, CouponWizardActivity::class.java))
        }

        /** The wizard's view model, the value of its lazy property. */
        @JvmStatic
        fun initLazyValue(activity: CouponWizardActivity): CouponWizardViewModel =
            ViewModelProvider(activity).get(CouponWizardViewModel::class.java)

        /** Opens the menu in wizard mode: a product added there returns to the wizard. */
        @JvmStatic
        fun onCouponAddClick(activity: CouponWizardActivity, view: View) {
            ProductWizardHelper(activity.session).setFromCouponWizard(true)
            activity.startActivity(MenuActivity.getActivityIntent(activity, null, false))
        }

        /** Takes the coupon off the order and leaves the wizard. */
        @JvmStatic
        fun onCouponRemoveClick(activity: CouponWizardActivity, view: View) {
            val couponLine = activity.session.couponLine
            if (couponLine != null) {
                DominosSDK.getManagerFactory().getCartManager(activity.session).removeCouponById(couponLine.couponId)
            }
            ProductWizardHelper(activity.session).setFromCouponWizard(false)
            activity.finish()
        }

        /** Prices the order as it stands and opens the cart. */
        @JvmStatic
        fun onCouponApplyClick(activity: CouponWizardActivity, view: View) {
            ProductWizardHelper(activity.session).setFromCouponWizard(false)
            activity.viewModel.makePriceOrder(activity.session)
            val intent = Intent(activity, CartActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
            activity.finish()
        }

        @JvmStatic
        fun onCouponHelpClick(activity: CouponWizardActivity, view: View) {
            val coupon = activity.couponWizardHelper.coupon ?: return
            AlertDialog.Builder(activity)
                .setTitle(coupon.name)
                .setMessage(coupon.description)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }

        /** A coupon was added to the order: the wizard moves on to it, or tells why it was not. */
        @JvmStatic
        fun handleAddCouponState(activity: CouponWizardActivity, state: AddCouponToOrderState) {
            activity.showProgress(state.loadingDataStatus)
            when (state.loadingDataStatus) {
                LoadingDataStatus.SUCCESS -> state.orderCoupon?.let {
                    activity.couponWizardHelper.initialize(it)
                    activity.bindCoupon()
                }
                LoadingDataStatus.FAILED -> activity.showAlert(AlertType.COUPON_CANNOT_BE_ADDED)
                else -> Unit
            }
        }

        /** The wings bonus offer: shown once, with the customer's points. */
        @JvmStatic
        fun onCouponResult(activity: CouponWizardActivity, result: Pair<LoadingDataStatus, WingBonusInformation?>) {
            activity.showProgress(result.first)
            val info = result.second ?: return
            if (result.first != LoadingDataStatus.SUCCESS) return
            activity.session.isWingsBonusDialogShown = true
            AlertDialog.Builder(activity)
                .setMessage(info.points)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }

        /** A store coupon was checked: a refused one is told. */
        @JvmStatic
        fun onCouponValidated(activity: CouponWizardActivity, result: Pair<LoadingDataStatus, Any?>) {
            activity.showProgress(result.first)
            if (result.first == LoadingDataStatus.FAILED) activity.showAlert(AlertType.COUPON_NOT_VALID)
        }

        @JvmStatic
        fun handleCouponLoadingStatus(activity: CouponWizardActivity, status: LoadingDataStatus) {
            activity.showProgress(status)
        }
    }

    private fun showProgress(status: LoadingDataStatus?) {
        if (status == LoadingDataStatus.IN_PROGRESS) showLoading() else hideLoading()
    }
}
