/*
 * Starts a stub back end, points the promo presentation data source at it, and drives one
 * BandJumperViewModel through a status load and then three activations for the same customer. The
 * customer's OAuth token comes from a SpringOAuthDataSource call against the same server, so the
 * token the view model sends is one the stub issued. Each view model call returns a Job, and run
 * waits for it and then idles the main looper, so that work queued there has finished before the
 * assertions read bandJumperStatus and bandJumperActivation.
 */
package com.bralenor.bandjumper.viewmodel

import android.os.Looper
import com.bralenor.bandjumper.api.datasource.RetrofitPromoPresentationDataSource
import com.bralenor.bandjumper.model.CampaignCustomer
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.market.Market
import com.bralenor.ecommerce.order.data.spring.SpringOAuthDataSource
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest
import com.bralenor.factory.DataSourceFactory
import com.bralenor.utils.AlertType
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.springframework.web.client.RestTemplate
import stubs.backend.BackendServer

/** The campaign's standing and its bonus activation, against the back-end replacement. */
@RunWith(RobolectricTestRunner::class)
class BandJumperViewModelTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        // This is set before the view model is created, so anything that reads this factory field
        // reaches the stub server; the trailing slash is needed because Retrofit requires a base
        // URL that ends in "/".
        DataSourceFactory.promoPresentationDataSource =
            RetrofitPromoPresentationDataSource(server.baseUrl() + "promo-presentation/", OkHttpClient())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun bonusIsActivatedOnceAndRepeatedFailuresAreTold() {
        val customer = AuthorizedCustomer().apply {
            customerId = "C1001"
            oauthToken = SpringOAuthDataSource(RestTemplate(), server.baseUrl() + "as/").getOAuthToken(
                OAuthCredentialsRequest("app", "ana@example.com", "Secret-123", listOf("customer")), Market.MEXICO, null)
        }
        val viewModel = BandJumperViewModel()
        run(viewModel.getBandJumperData(customer, "BANDJUMPER"))
        assertEquals(120, viewModel.bandJumperStatus.value!!.second!!.pointsAvailable)

        run(viewModel.activateBandJumper(customer))
        assertEquals(true, (viewModel.bandJumperActivation.value!!.second as CampaignCustomer).bonusActivated)
        // The second activation of a bonus already activated reports FAILED with
        // BAND_JUMPER_ACTIVATION_ERROR, and a third attempt escalates to
        // BAND_JUMPER_MULTIPLE_ACTIVATION_ERROR, so the order of these three calls is what is
        // under test.
        run(viewModel.activateBandJumper(customer))
        assertEquals(Pair(LoadingDataStatus.FAILED, AlertType.BAND_JUMPER_ACTIVATION_ERROR), viewModel.bandJumperActivation.value)
        run(viewModel.activateBandJumper(customer))
        assertEquals(AlertType.BAND_JUMPER_MULTIPLE_ACTIVATION_ERROR, viewModel.bandJumperActivation.value!!.second)
    }

    /**
     * The order matters: joining first ensures the coroutine is done, and idling afterwards runs
     * whatever it queued on the main looper before the caller reads a value.
     */
    private fun run(job: Job) {
        runBlocking { job.join() }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
