/*
 * Shows an array of transaction details in a RecyclerView, one row per element. Each row is a
 * WowTransactionsView built in code, and binding passes the element at the row's position to that
 * view's bindAddress.
 */
package com.bralenor.wow_plus.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.common.BaseRelativeLayout
import com.bralenor.ecommerce.order.models.wow_plus.TransactionWowPlusDetail
import com.bralenor.wow_plus.views.WowTransactionsView

class WowTransactionsAdapter(
    private val mContext: Context,
    transactions: Array<TransactionWowPlusDetail?>
) : RecyclerView.Adapter<WowTransactionsAdapter.WowTransactionsViewHolder>() {
    /**
     * The adapter keeps this array and does not copy it, so the row count and bound elements come
     * from it on each call.
     */
    private var mTransactions: Array<TransactionWowPlusDetail?> = transactions

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WowTransactionsViewHolder {
        val accountPaymentsView: BaseRelativeLayout = WowTransactionsView(mContext)
        // The view is built in code rather than inflated from XML, so the framework does not call
        // onFinishInflate on it; it is called here before the holder is made.
        accountPaymentsView.onFinishInflate()
        return WowTransactionsViewHolder(accountPaymentsView)
    }

    public override fun onBindViewHolder(holder: WowTransactionsViewHolder, position: Int) {
        val accountPaymentsView = holder.view as WowTransactionsView
        val transactions = mTransactions[position]
        // The array type allows null elements, but a null here throws NullPointerException.
        accountPaymentsView.bindAddress(transactions!!)
    }

    override fun getItemCount(): Int {
        return mTransactions.size
    }

    class WowTransactionsViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
