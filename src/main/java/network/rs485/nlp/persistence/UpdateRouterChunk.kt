/*
 * While a router still waits for its neighbors, attaches the pipe entity if none is set and
 * refreshes the pipe's adjacent cache from the loaded chunk.
 */
package network.rs485.nlp.persistence

import network.rs485.nlp.entity.PipeBlockEntity
import network.rs485.nlp.routing.PipeRouterServer

internal fun updateRouterChunk(router: PipeRouterServer, pipeEntity: PipeBlockEntity) {
    if (router.neighborsKnownJob.isActive) {
        // With no loaded chunk, it only logs a warning and returns, leaving the router unchanged.
        val chunk = router.chunkLoc.loadedChunk ?: run {
            GlobalPipeStore.LOGGER.atWarn()
                .log { "Newly assigned router ${router} is not fully initialized, but was already unloaded in chunk ${router.chunkLoc}" }
            return
        }
        if (router.pipe == null && !pipeEntity.isRemoved)
            router.pipe = pipeEntity
        router.pipe?.updateAdjacentCache(chunk)
    }
}
