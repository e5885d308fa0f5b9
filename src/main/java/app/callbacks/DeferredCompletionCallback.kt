/*
 * Bridges a coroutine Deferred into a future completer by serving as the deferred's completion
 * handler.
 */
package app.callbacks

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import java.util.concurrent.CancellationException

/**
 * Completes a future completer with the result, failure or cancellation of a deferred.
 */
internal class DeferredCompletionCallback(
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    private val deferred: Deferred<*>
) : Function1<Throwable?, Unit> {

    override fun invoke(cause: Throwable?) {
        if (cause != null) {
            if (cause is CancellationException) {
                completer.setCancelled()
            } else {
                completer.setException(cause)
            }
        } else {
            // A null cause means normal completion, so getCompleted returns the value without
            // throwing.
            completer.set(deferred.getCompleted())
        }
    }
}
