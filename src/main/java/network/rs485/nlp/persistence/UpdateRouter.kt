/*
 * Runs the chunk update for a router on the router's own dispatcher, and does nothing for routers
 * that are no longer alive.
 */
package network.rs485.nlp.persistence

import kotlinx.coroutines.withContext
import network.rs485.nlp.entity.PipeBlockEntity
import network.rs485.nlp.routing.PipeRouterServer

private suspend fun updateRouter(router: PipeRouterServer, pipeEntity: PipeBlockEntity) {
    if (router.isAlive) {
        withContext(router.dispatcherContext) {
            updateRouterChunk(router, pipeEntity)
        }
    }
}
