// Stand-in for kotlinx-coroutines-play-services (not served): awaits a Play services Task.
package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Suspends until the task completes; gives its result or throws its failure. */
suspend fun <T> Task<T>.await(): T {
    if (isComplete) {
        val failure = exception
        if (failure != null) throw failure
        if (isCanceled) throw java.util.concurrent.CancellationException("Task $this was cancelled")
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
    return suspendCancellableCoroutine { continuation ->
        addOnCompleteListener { task ->
            val failure = task.exception
            when {
                failure != null -> continuation.resumeWithException(failure)
                task.isCanceled -> continuation.cancel()
                else -> @Suppress("UNCHECKED_CAST") continuation.resume(task.result as T)
            }
        }
    }
}
