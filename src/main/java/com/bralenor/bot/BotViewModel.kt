/*
 * Runs the bot screen's login, cart fill, logout and conversation calls on bgViewModelScope and
 * exposes their progress through read-only LiveData backed by private mutable holders. Most
 * actions post IN_PROGRESS, run the call, then post SUCCESS whatever it returned, so outcome
 * details travel only inside the Response values. Since postValue defers to the main thread, quick
 * calls may leave observers seeing only the final value.
 */
package com.bralenor.bot

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.bot.data.BotConversationCallback
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.common.kt.model.LoadingDataStatus.IN_PROGRESS
import com.bralenor.common.kt.model.LoadingDataStatus.SUCCESS
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest
import com.bralenor.loader.ProfileLoader
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.OAuthUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BotViewModel : BaseViewModel() {

    /**
     * Pairs a status with the login Response, which is null while the request is in progress.
     */
    private val _loginResponseLiveData = MutableLiveData<Pair<LoadingDataStatus, Response<CustomerLoginCallback>?>>()
    private val _fillCartResponseLiveData = MutableLiveData<LoadingDataStatus>()
    private val _logOutCustomerResponseLiveDate = MutableLiveData<LoadingDataStatus>()
    /**
     * Pairs each conversation Response with the actionType of its request, so observers can tell
     * answers apart.
     */
    private val _botConversationResponseLiveDate = MutableLiveData<Pair<Response<BotConversationCallback>, String>>()

    val loginResponseData: LiveData<Pair<LoadingDataStatus, Response<CustomerLoginCallback>?>> = _loginResponseLiveData
    val fillCartResponseData: LiveData<LoadingDataStatus> = _fillCartResponseLiveData
    val logOutCustomerResponseDate: LiveData<LoadingDataStatus> = _logOutCustomerResponseLiveDate
    val botConversationResponseData: LiveData<Pair<Response<BotConversationCallback>, String>> = _botConversationResponseLiveDate

    /**
     * Returns the launched Job; the credentials become an OAuth request before ProfileLoader logs
     * in under the label "Bot Login Dialog".
     */
    fun makeLogin(context: Context, session: MobileAppSession, email: String, password: String) =
        bgViewModelScope.launch {

            _loginResponseLiveData.postValue(Pair(IN_PROGRESS, null))

            val oAuthCredentialsRequest: OAuthCredentialsRequest =
                OAuthUtil.createOAuthCredentialsRequest(email, password)

            val loginCustomerResponse: Response<CustomerLoginCallback> = ProfileLoader(session)
                .loginCustomer(context, oAuthCredentialsRequest, "Bot Login Dialog")

            // SUCCESS only marks that the call finished; whether login worked must be read from
            // the response.
            _loginResponseLiveData.postValue(Pair(SUCCESS, loginCustomerResponse))
        }

    fun fillCart(session: MobileAppSession) = bgViewModelScope.launch {

        _fillCartResponseLiveData.postValue(IN_PROGRESS)

        //Ensure that Bot always gets the Store Menu
        DominosSDK.getConfiguration().isStoreMenuLoadingEnabled = true
        //Ensure that Bot respects the Future Order Ability of the Country
        DominosSDK.getConfiguration()
            .isFutureOrderEnabled = session.applicationConfiguration.isFutureOrderingEnabled

        // Runs after the flags above are set so the cart fill uses them; the flags stay set on the
        // shared configuration afterwards.
        BotManager.getInstance().fillCartFromCartService(session)

        _fillCartResponseLiveData.postValue(SUCCESS)
    }

    fun logoutCustomer(session: MobileAppSession) = bgViewModelScope.launch {

        _logOutCustomerResponseLiveDate.postValue(IN_PROGRESS)

        CustomerUtil.logOutCustomer(session)

        _logOutCustomerResponseLiveDate.postValue(SUCCESS)
    }

    fun makeBotConversation(
        uuid: String,
        session: MobileAppSession,
        queryString: String,
        actionType: String
    ) = bgViewModelScope.launch {

        // Nothing is posted before this call, so conversations have no in-progress state.
        val response = BotManager.getInstance().getConversationResponse(uuid, session, queryString)

        _botConversationResponseLiveDate.postValue(Pair(response, actionType))
    }
}
