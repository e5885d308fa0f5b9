/*
 * Builds coroutine-based Retrofit services with either a lenient Jackson converter or Gson plus
 * scalars, and turns their awaited responses into Result and timing data. A caller creates a
 * service and awaits its Deferred through getResult. getResult rethrows cancellation and turns any
 * other caught exception into a failed Result. The Result can then go to getResponseData for
 * status and latency.
 */
package com.bralenor.android.sdk.data.retrofitdata

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import okhttp3.OkHttpClient
import org.springframework.http.HttpStatus
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Method to create a retrofit service
 */
fun <T> createService(
    rootURL: String,
    okHttpClient: OkHttpClient,
    service: Class<T>
): T {

    val retrofitBuilder = Retrofit.Builder()
        .baseUrl(rootURL)
        .client(okHttpClient)


    val mapper = jacksonObjectMapper()

    // Unknown JSON fields are ignored rather than failing the parse, and unrecognised enum strings
    // decode as null.
    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    mapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)

    retrofitBuilder.addConverterFactory(JacksonConverterFactory.create(mapper))

    // Lets service methods return Deferred, the type getResult awaits.
    retrofitBuilder.addCallAdapterFactory(CoroutineCallAdapterFactory())

    return retrofitBuilder
        .build()
        .create(service)
}

/**
 * Method to create a retrofit service
 */
fun <T> createServiceGson(
    rootURL: String,
    okHttpClient: OkHttpClient,
    service: Class<T>
): T {

    val retrofitBuilder = Retrofit.Builder()
        .baseUrl(rootURL)
        .client(okHttpClient)

    // Retrofit consults converter factories in the order added, so Gson is offered each type
    // before scalars.
    retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
    retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create())

    retrofitBuilder.addCallAdapterFactory(CoroutineCallAdapterFactory())

    return retrofitBuilder
        .build()
        .create(service)
}

/**
 * Method to extract response data
 */
fun <T> getResponseData(
    result: Result<T>
) : ResponseData? {
    result.raw?.let {
        // Latency comes from OkHttp's send and receive timestamps, e.g. sent at 1000 ms and
        // received at 1250 ms gives 250.
        val delayMills = it.receivedResponseAtMillis - it.sentRequestAtMillis
        return ResponseData(
            result.responseCode,
            delayMills
        )
    }
    // Failed Results built by getResult carry no raw response, so they end up here.
    return null
}

// Callers also await in receiver form: deferred.getResult().
@JvmName("getResultOf")
suspend fun <T> Deferred<Response<T>>.getResult(): Result<T> = getResult(this)

/**
 * Method to await a deferred response and wrap it in a Result
 */
suspend fun <T> getResult(
    deferred: Deferred<Response<T>>
) : Result<T> {
    return try {
        // Non-2xx statuses do not throw; they come back with successful false and the real code
        // and error body.
        val response = deferred.await()
        Result(
            response.isSuccessful,
            response.body(),
            response.code(),
            response.errorBody(),
            response.raw()
        )
    } catch (e: SocketTimeoutException ) {
        // Reports 408 with no body; this catch must precede IOException because
        // SocketTimeoutException is a subclass of it.
        Result(
            false,
            null,
            HttpStatus.REQUEST_TIMEOUT.value()
        )
    } catch (e: IOException) {
        // Other I/O failures also report 408, so the code alone does not distinguish them from a
        // timeout.
        Result(
            false,
            null,
            HttpStatus.REQUEST_TIMEOUT.value()
        )
    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation working; any other exception yields a failed
        // Result with code 0.
        if (e is CancellationException) throw e
        Result(false
        )
    }
}
