/*
 * Suspends the caller until the given job finishes, whether normally, by failure or by
 * cancellation.
 */
package com.bralenor.utils

import kotlinx.coroutines.Job

suspend fun awaitTemporalAddressCarryOutJob(job: Job) {
    job.join()
}
