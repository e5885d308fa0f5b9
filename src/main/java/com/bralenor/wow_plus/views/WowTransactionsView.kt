/*
 * Shows one transaction row: its type, date, formatted amount and formatted points. The four
 * TextViews start as null and are looked up in onAfterViews. That hook must run before
 * bindAddress, because the non-null assertions there throw otherwise.
 */
package com.bralenor.wow_plus.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.bralenor.common.BaseRelativeLayout
import com.bralenor.ecommerce.order.models.wow_plus.TransactionWowPlusDetail
import com.vallerel.R

class WowTransactionsView : BaseRelativeLayout {
    private var mTransactionType: TextView? = null
    private var mTransactionDate: TextView? = null
    private var mTransactionAmount: TextView? = null
    private var mTransactionPoints: TextView? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onAfterViews() {
        mTransactionType = getViewById(R.id.wow_transaction_type)
        mTransactionDate = getViewById(R.id.wow_transaction_date)
        mTransactionAmount = getViewById(R.id.wow_transaction_checkAmount)
        mTransactionPoints = getViewById(R.id.wow_transaction_points)
    }

    fun bindAddress(transaction: TransactionWowPlusDetail) {
        mTransactionType!!.text = transaction.transactionType
        mTransactionDate!!.text = transaction.transactionDate
        // The amount is passed as a format argument to a string resource, so the resource's
        // placeholder decides how it looks.
        mTransactionAmount!!.text =
            context.getString(R.string.pizza_profile_amount, transaction.checkAmount)
        mTransactionPoints!!.text = transaction.points
        // This formatted text is what the points field finally shows.
        mTransactionPoints!!.text = context.getString(R.string.pizza_profile_points, transaction.points)
    }

    /**
     * This layout must contain the four ids that onAfterViews looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.view_wow_transaction
    }
}
