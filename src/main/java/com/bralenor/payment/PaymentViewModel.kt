/*
 * Holds the state of the payment methods screen. After init supplies a BasePaymentDataSource,
 * fetchSupportedPaymentMethods loads the order's server providers and the user's saved cards in a
 * background coroutine. It then publishes both together as one SupportedPaymentMethodsState.
 */
package com.bralenor.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PaymentViewModel  : ViewModel() {

  /**
   * Must be set through init before any fetch, because reading a lateinit property earlier throws.
   */
  private lateinit var paymentDataSource: BasePaymentDataSource

  private val _supportedPaymentMethods = MutableLiveData(SupportedPaymentMethodsState())
  val supportedPaymentMethods: LiveData<SupportedPaymentMethodsState> = _supportedPaymentMethods

  /**
   * Issue the request to retrieve supported payment methods for a given order & user
   */
  fun fetchSupportedPaymentMethods(
    orderDTO: OrderDTO,
    session: MobileAppSession
  ) {
    viewModelScope.launch(context = Dispatchers.IO) {
      val paymentMethods = paymentDataSource
        .getSupportedPaymentMethods(orderDTO,session)
      val paymentCards = paymentDataSource
        .loadUserCards(session)
      // postValue is needed because this runs on an IO thread; observers still receive the state
      // on the main thread.
      _supportedPaymentMethods.postValue(SupportedPaymentMethodsState(
        providers = paymentMethods,
        userCards = paymentCards))
    }
  }

  fun init(paymentDataSource: BasePaymentDataSource) {
    this.paymentDataSource = paymentDataSource
  }
}
