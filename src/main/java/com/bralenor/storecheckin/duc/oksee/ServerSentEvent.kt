package com.bralenor.storecheckin.duc.oksee

import okhttp3.Request
import okhttp3.Response

/** One server-sent-events stream, opened by [OkSse.newServerSentEvent]. */
interface ServerSentEvent {
    fun request(): Request

    /** Ends the stream for good: no more callbacks and no reconnect. */
    fun close()

    interface Listener {
        fun onOpen(sse: ServerSentEvent?, response: Response?)
        fun onMessage(sse: ServerSentEvent?, id: String?, event: String?, message: String?)
        fun onComment(sse: ServerSentEvent?, comment: String?)

        /** The server asked for another reconnect delay; true takes it. */
        fun onRetryTime(sse: ServerSentEvent?, milliseconds: Long): Boolean

        /** The stream failed or dropped; true reconnects after the retry delay. */
        fun onRetryError(sse: ServerSentEvent?, throwable: Throwable?, response: Response?): Boolean
        fun onClosed(sse: ServerSentEvent?)

        /** The request to reconnect with; null keeps the original one. */
        fun onPreRetry(sse: ServerSentEvent?, originalRequest: Request?): Request?
    }
}
