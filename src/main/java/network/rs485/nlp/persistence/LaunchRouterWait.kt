/*
 * Starts a coroutine in the receiver scope that waits on the store for the given routers, so the
 * caller does not suspend.
 */
package network.rs485.nlp.persistence

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network.rs485.nlp.routing.PipeRouterServer

private fun CoroutineScope.launchRouterWait(
    store: GlobalPipeStore,
    routersWithUnknownNeighbors: List<PipeRouterServer>,
) {
    launch {
        store.waitForRouters(routersWithUnknownNeighbors)
    }
}
