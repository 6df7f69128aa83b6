/*
 * Suspends until no router's neighborsKnownJob is active, then completes
 * _pipesLoadedAndInitialized, and for each network calls onNetworkChanged and
 * NetworkConsistency.correct before logging the tick.
 */
package network.rs485.nlp.persistence

import dev.architectury.utils.GameInstance
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import network.rs485.nlp.routing.NetworkConsistency
import network.rs485.nlp.routing.PipeRouterServer

internal suspend fun GlobalPipeStore.waitForRouters(
    routersWithUnknownNeighbors: List<PipeRouterServer>,
) {
    val jobs = routersWithUnknownNeighbors.map { it.neighborsKnownJob }
    // Each job completes once its router knows all neighbors; wait in one minute steps and log every timeout
    var timedOut = false
    while (true) {
        if (timedOut) {
            // Uses 0 when no server instance is available.
            val tick = GameInstance.getServer()?.tickCount ?: 0
            GlobalPipeStore.LOGGER.atError()
                .log("Waiting for routers with unknown neighbors for $tick ticks.. still not done")
            timedOut = false
        }
        // This check runs before each wait, so an empty list or already finished jobs leave the
        // loop at once.
        if (jobs.none { it.isActive })
            break
        try {
            withTimeout(1.minutes) {
                awaitJobs(jobs)
            }
        } catch (e: TimeoutCancellationException) {
            timedOut = true
        }
    }
    _pipesLoadedAndInitialized.complete()
    forEachNetwork { network, _ ->
        network.onNetworkChanged()
        NetworkConsistency.correct(network)
    }
    val tick = GameInstance.getServer()?.tickCount ?: 0
    GlobalPipeStore.LOGGER.atDebug()
        .log { "Tick $tick, pipes loaded and initialized" }
}
