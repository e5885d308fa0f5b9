/*
 * newServerSentEvent wraps a request and a listener in RealServerSentEvent and opens it at once.
 * okhttp-sse then calls onOpen, onEvent, onClosed and onFailure. An end or a failure goes to
 * retry, which asks the listener whether to go on, lets it replace the request and schedules open
 * again on one shared daemon thread. The volatile closed flag is the gate: once it is set, events
 * are dropped and no reopen happens.
 */
package com.bralenor.storecheckin.duc.oksee

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Opens server-sent-events streams over OkHttp: okhttp-sse reads the stream, and a stream that
 * fails or ends is reopened after the retry delay while the listener agrees.
 * okhttp-sse reports no comments and no `retry:` field, so the delay stays [DEFAULT_RETRY_MILLIS].
 */
class OkSse(private val client: OkHttpClient = OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build()) {

    fun newServerSentEvent(request: Request?, listener: ServerSentEvent.Listener): ServerSentEvent =
        RealServerSentEvent(requireNotNull(request) { "no request for the event stream" }, listener).also { it.open() }

    private inner class RealServerSentEvent(
        private var request: Request,
        private val listener: ServerSentEvent.Listener
    ) : ServerSentEvent, EventSourceListener() {
        @Volatile private var closed = false
        @Volatile private var source: EventSource? = null

        fun open() {
            // closed is checked again after the source is made, because close may run on another
            // thread between the two checks. A source made in that gap is then cancelled instead
            // of being left streaming.
            if (!closed) source = EventSources.createFactory(client).newEventSource(request, this)
            if (closed) source?.cancel()
        }

        override fun request(): Request = request

        override fun close() {
            if (closed) return
            // The flag is set before cancel so that callbacks arriving afterwards are dropped. The
            // early return keeps listener.onClosed to a single call.
            closed = true
            source?.cancel()
            listener.onClosed(this)
        }

        override fun onOpen(eventSource: EventSource, response: Response) {
            if (!closed) listener.onOpen(this, response)
        }

        override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
            if (!closed) listener.onMessage(this, id, type, data)
        }

        /**
         * A normal end of stream is handled like a failure with no cause, so a stream the server
         * closes is also reconnected.
         */
        override fun onClosed(eventSource: EventSource) = retry(null, null)

        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) = retry(t, response)

        private fun retry(t: Throwable?, response: Response?) {
            if (closed) return
            if (!listener.onRetryError(this, t, response)) {
                close()
                return
            }
            // The replacement request is stored, so later reconnects keep using it.
            request = listener.onPreRetry(this, request) ?: request
            scheduler.schedule({ open() }, DEFAULT_RETRY_MILLIS, TimeUnit.MILLISECONDS)
        }
    }

    companion object {
        const val DEFAULT_RETRY_MILLIS = 3000L
        private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "OkSse-retry").apply { isDaemon = true }
        }
    }
}
