/*
 * Suspends until every job in the list has completed.
 */
package network.rs485.nlp.persistence

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

internal suspend fun awaitJobs(jobs: List<Job>) {
    jobs.joinAll()
}
