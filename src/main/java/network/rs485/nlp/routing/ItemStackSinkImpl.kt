package network.rs485.nlp.routing

import net.minecraft.world.item.ItemStack

import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.api.routing.Dijkstra.DijkstraNodesData
import network.rs485.nlp.api.routing.ItemStackSink
import network.rs485.nlp.routing.Network.Companion.LOGGER

/**
 * Hands stacks to the sink logic units of a network, best ranked first, as seen from the origin
 * router. The sink is only valid for the network state it was built against: once the network's
 * change id moved on, or the network was dissolved (merged into another, its job cancelled and its
 * change id frozen), it sends nothing.
 */
class ItemStackSinkImpl(
    private val createdAt: Int,
    private val origin: PipeRouterServer,
    private val network: Network,
    private val sinkLogicUnits: List<Pair<PipeRouterServer, PipeLogicUnit>>,
    private val lazyDijkstraData: Lazy<DijkstraNodesData>,
) : ItemStackSink {

    override fun insert(stack: ItemStack): Int {
        // A network change since the sink was built, or a cancelled job, leaves the indices and
        // routes stale, so nothing is sent.
        if (network.changeId != createdAt || !network.networkJob.isActive) {
            LOGGER.atDebug().log { "Sink of $origin built at change $createdAt is stale in $network" }
            return 0
        }
        // Computed on the first insert that gets this far, then kept for later ones.
        val dijkstraData = lazyDijkstraData.value
        val originalAmount = stack.count
        // The origin's own units and those out of reach are never ranked, so the comparator only
        // sees candidates with a route.
        val candidates = sinkLogicUnits.filter { (router, _) ->
            val idx = network.routers.indexOfOrNull(router)
            // idx is null for a router that has left this network.
            router != origin && idx != null && !dijkstraData.isUnreachable(idx)
        }
        for ((router, unit) in candidates.sortedWith(network.PriorityDistanceComparator(dijkstraData))) {
            // Stops once the whole stack is placed.
            if (stack.isEmpty) break
            // sendStack shrinks the stack by what it sent.
            network.sendStack(stack, origin, router, unit, dijkstraData).onFailure {
                LOGGER.atWarn().log { "Could not send $stack from $origin to $router: ${it.message}" }
            }
        }
        // The amount sent, e.g. 64 in and 40 left gives 24. The caller's stack is shrunk in place.
        return originalAmount - stack.count
    }
}
