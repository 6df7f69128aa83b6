/*
 * Checks a Network's bookkeeping against itself and the loaded world, repairs what it can, and
 * reports each check as a ConsistencyStatus. correct runs three passes in order: it prunes each
 * network chunk, verifies each pipe router and its pipe reference, and then checks connectivity
 * from the first router. The connectivity pass merges in foreign networks and splits unreachable
 * routers off into new networks. Results from several checks are folded with takeWorse, so a
 * method returns the worst status it met.
 */
package network.rs485.nlp.routing

import com.mojang.logging.LogUtils
import net.minecraft.core.BlockPos
import net.minecraft.world.level.BlockGetter
import network.rs485.nlp.api.routing.Dijkstra
import network.rs485.nlp.api.routing.NetworkChunk
import network.rs485.nlp.api.util.groupByPair
import network.rs485.nlp.entity.getPipeEntity
import network.rs485.nlp.persistence.GlobalPipeStore
import network.rs485.nlp.registry.RegistryHelper
import network.rs485.nlp.api.pipe.PipeRouter
import org.slf4j.Logger
import java.util.LinkedList

object NetworkConsistency {
    private val LOGGER: Logger = LogUtils.getLogger()

    fun correct(network: Network) {
        // toList iterates over a copy of the chunk collection, and groupByPair turns each (status,
        // chunk) pair into a map from status to the chunks that got it.
        val consistencyResults: MutableMap<ConsistencyStatus, List<Any>> = network.networkChunks.toList()
            .map { chunkPart -> correctNetworkChunk(network, chunkPart) to chunkPart }
            .groupByPair().toMutableMap()
        // Router results are merged into the same map, so lists for a shared status are
        // concatenated; for example, 3 OK chunks and 5 OK routers give 8 OK entries.
        network.routers.pipes.toList().map { correctPipeRouter(network, it) to it }.groupByPair()
            .forEach { (status, objs) ->
                consistencyResults.merge(status, objs) { c1, c2 -> c1 + c2 }
            }
        // First correct chunk parts and pipe router,
        // then try to correct the network connections.
        network.routers.pipes.firstOrNull()?.let {
            // The first router serves as origin, and the network itself is recorded under the
            // status returned; a network without routers skips this check.
            consistencyResults.merge(
                correctConnections(network.pipeStore, network, it),
                listOf(network)
            ) { c1, c2 -> c1 + c2 }
        }

        LOGGER.atDebug().log {
            // The summary is built inside the lambda, so this counting runs only when debug
            // logging is enabled.
            val totalChecks = consistencyResults.values.sumOf { it.size }
            // Subtracting the OK key leaves only failures; for example, 8 OK and 2 ILLEGAL_STATE
            // give "Checked 10 objects for consistency." followed by the 2 failed checks.
            val failedResults = consistencyResults - ConsistencyStatus.OK
            val failedChecks = failedResults.values.sumOf { it.size }
            val failureMessage = if (failedChecks == 0) " No checks failed."
            else "\n$failedChecks failed checks:\n" + ConsistencyStatus.entries.mapNotNull {
                failedResults[it]?.let { entry -> it to entry }
            }.joinToString(", \n") { "${it.first}: ${it.second.joinToString()}" }
            "Checked $totalChecks objects for consistency.$failureMessage"
        }
    }

    fun correctNetworkChunk(
        network: Network,
        networkChunk: NetworkChunk,
        blockView: BlockGetter? = null
    ): ConsistencyStatus {
        var worstCase = ConsistencyStatus.OK
        // Remove all positions in the networkChunk that have no router in the network.
        val positionsToRemove = mutableListOf<BlockPos>()
        // Positions are collected first and removed after the loop, so the chunk is not modified
        // while its locations are being iterated.
        networkChunk.locations().forEach { location ->
            if (!network.routers.contains(location)) {
                positionsToRemove.add(location.pos)
                worstCase = ConsistencyStatus.ILLEGAL_STATE
                LOGGER.atWarn().log {
                    "Illegal state: no router found for $location found in $networkChunk"
                }
            }
        }
        // Pipe positions are only checked when a block view is passed or the chunk is loaded;
        // otherwise only the router check counts.
        networkChunk.removeAll(positionsToRemove)

        (blockView ?: networkChunk.chunkLoc.loadedChunk)?.let { view ->
            worstCase = correctPipePositions(networkChunk, view).takeWorse(worstCase)
        }
        return worstCase
    }

    private fun correctPipePositions(
        networkChunk: NetworkChunk,
        blockView: BlockGetter
    ): ConsistencyStatus {

        var worstCase = ConsistencyStatus.OK
        // Remove all positions in the networkChunk that have no pipe entity.
        networkChunk.removeAll { pos ->
            (blockView.getPipeEntity(pos) == null).also { isPipeMissing ->
                if (isPipeMissing) {
                    worstCase = ConsistencyStatus.ILLEGAL_STATE
                    LOGGER.atWarn().log {
                        "Illegal state: pipe at $pos is not pipe entity, found block: ${
                            RegistryHelper.identifier(
                                blockView.getBlockState(pos).block
                            )
                        }"
                    }
                }
            }
        }

        return worstCase
    }

    fun correctPipeRouter(
        network: Network,
        pipeRouter: PipeRouterServer
    ): ConsistencyStatus {
        // A router that points to another network returns at once, skipping the chunk repairs and
        // the pipe reference check.
        if (pipeRouter.network != network) {
            LOGGER.atWarn().log { "Illegal state: network of pipe router $pipeRouter has changed from $network" }
            return ConsistencyStatus.ILLEGAL_STATE
        }
        var worstCase = ConsistencyStatus.OK
        // Check if the network contains the pipe router.
        network.getNetworkChunk(pipeRouter.chunkLoc).also {
            // A missing chunk is created and the router's position added, while an existing chunk
            // lacking the position just gets it added.
            if (it == null) {
                worstCase = ConsistencyStatus.ILLEGAL_STATE.takeWorse(worstCase)
                LOGGER.atWarn().log {
                    "Illegal state: no NetworkChunk in network $network for ${pipeRouter.loc}"
                }
                network.getOrCreateNetworkChunk(pipeRouter.chunkLoc).add(pipeRouter.loc.pos)
                // Check if the network chunk contains the pipe router.
            } else if (pipeRouter.loc.pos !in it) {
                worstCase = ConsistencyStatus.ILLEGAL_STATE.takeWorse(worstCase)
                LOGGER.atWarn().log { "Illegal state: NetworkChunk $it does not contain ${pipeRouter.loc}" }
                it.add(pipeRouter.loc.pos)
            }
        }
        // The pipe reference is checked even after repairs, and the worse of both statuses is
        // returned.
        return correctPipeReference(pipeRouter).takeWorse(worstCase)
    }

    fun correctPipeReference(router: PipeRouterServer): ConsistencyStatus {
        var worstCase = ConsistencyStatus.OK
        // In an unloaded chunk the pipe reference is cleared, which is illegal only if it was set;
        // in a loaded chunk a missing pipe entity removes the router, and a present one refreshes
        // the reference.
        router.chunkLoc.loadedChunk.also { chunk ->
            if (chunk == null) {
                if (router.pipe != null) {
                    worstCase = ConsistencyStatus.ILLEGAL_STATE
                    LOGGER.atWarn().log { "Illegal state: chunk of router $router absent, but pipe reference set" }
                }
                router.pipe = null
            } else {
                chunk.getPipeEntity(router.loc).also { pipeEntity ->
                    if (pipeEntity == null) {
                        try {
                            router.remove()
                        } catch (e: RuntimeException) {
                            // A failed removal cannot be judged further, so it is reported as
                            // UNKNOWN_STATE instead of ILLEGAL_STATE.
                            worstCase = ConsistencyStatus.UNKNOWN_STATE
                            LOGGER.atError().setCause(e).log { "Failed to remove pipe router $router" }
                        }
                    } else {
                        router.pipe = pipeEntity
                    }
                }
            }
        }
        return worstCase
    }

    /**
     * Verify that the graph of [originNetwork] its connections is fully interconnected.
     * If disjunct subgraphs are found, split them into separate networks.
     */
    fun correctConnections(
        pipeStore: GlobalPipeStore,
        originNetwork: Network,
        origin: PipeRouter
    ): ConsistencyStatus {
        // An empty network has no origin to walk from.
        if (originNetwork.routers.isEmpty()) return ConsistencyStatus.UNKNOWN_STATE
        var worstCase = ConsistencyStatus.OK
        val originIdx = originNetwork.routers.indexOfOrNull(origin) ?: run {
            worstCase = ConsistencyStatus.ILLEGAL_ARGUMENT
            LOGGER.atWarn().log {
                "Illegal argument: origin router $origin not in network routers of network $originNetwork"
            }
            // With an unknown origin the walk still runs, starting from index 0, but the result is
            // marked ILLEGAL_ARGUMENT.
            0
        }

        // Merge all other networks the routers of this network or their neighbors belong to with this network.
        buildSet {
            // Collecting into a set means each foreign network is merged only once, however many
            // routers point to it.
            addAll(originNetwork.routers.filter { it.network != originNetwork }.map { it.network })
            originNetwork.routers.walkNeighbors { neighbors ->
                neighbors.filter { otherRouter -> otherRouter.network != originNetwork }
                    .also { addAll(it.map { router -> router.network }) }
            }
        }.also { networksToMerge ->
            if (networksToMerge.isNotEmpty())
                worstCase = pipeStore.mergeNetworks(originNetwork, networksToMerge).takeWorse(worstCase)
        }

        // Make a list of all routers we have to reassign to a new network.
        Dijkstra.discover(originNetwork.routers, originIdx).let { nodes ->
            (originNetwork.routers.indices).filter { nodes.isUnreachable(it) }
        }.takeIf { it.isNotEmpty() }?.mapNotNull {
            // Unreachable indices are mapped back to routers, and mapNotNull drops indices that
            // yield no router.
            originNetwork.routers.get(it)
        }?.let { routersToReassign ->
            val walkQueue = LinkedList(routersToReassign)
            while (walkQueue.isNotEmpty()) {
                val next = walkQueue.removeFirst()
                // A router already moved by an earlier walk no longer points to originNetwork and
                // is skipped, so each connected group gets exactly one new network; for example,
                // unreachable A and B linked together plus isolated C yield two new networks.
                if (next.network == originNetwork) {
                    val newNetwork = pipeStore.createNetwork()
                    val reassignRouters = listOf(next).walkNeighbors { neighbors ->
                        neighbors.filter { it.network == originNetwork }
                    }
                    // The routers are unassigned from the origin before being assigned to the new
                    // network, and the store is marked dirty after each split.
                    pipeStore.unassignRoutersFromNetwork(reassignRouters, originNetwork)
                    reassignRouters.forEach { pipeStore.assignRouterToNetwork(it, newNetwork) }
                    pipeStore.setDirty()
                }
            }
        }
        // Splitting never changes the status; only an unknown origin or the merge result can make
        // it worse than OK.
        return worstCase
    }
}
