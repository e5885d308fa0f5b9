/*
 * Receives a loader's outcome: login success with the customer, login failure, an unavailable
 * order, or forced upgrade.
 */
package com.bralenor.launcher

import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer

interface WearLoaderListener {
    fun onLoginSuccess(authorizedCustomer: AuthorizedCustomer)
    fun onLoginFailure()
    fun onOrderUnavailable()
    fun onForceUpgrade()
}
