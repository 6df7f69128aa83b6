/*
 * Keeps every pipe router on the server grouped into networks, as a map from each Network to its
 * ServerRouterCollection, and persists that grouping as saved data in the overworld. Loading
 * rebuilds networks from nested tags (network id, world id, packed block position) and routes each
 * router through assignRouterToNetwork, while save writes the same nesting back from the live
 * collections. At runtime getOrCreatePipeRouter, the merge methods and removal keep the
 * collections and each network's chunk records in step and mark the store dirty. Connection
 * updates are ignored until a job, completed by a block scheduled at construction, finishes.
 */
package network.rs485.nlp.persistence

import com.mojang.logging.LogUtils
import dev.architectury.utils.GameInstance
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.server.MinecraftServer
import net.minecraft.util.datafix.DataFixTypes
import net.minecraft.world.level.chunk.LevelChunk
import net.minecraft.world.level.saveddata.SavedData
import network.rs485.nlp.ModCommon
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeRouter
import network.rs485.nlp.api.routing.NetworkView
import network.rs485.nlp.api.routing.Router
import network.rs485.nlp.api.util.getCompoundChecked
import network.rs485.nlp.api.util.put
import network.rs485.nlp.entity.PipeBlockEntity
import network.rs485.nlp.routing.ConsistencyStatus
import network.rs485.nlp.routing.Network
import network.rs485.nlp.routing.NetworkConsistency
import network.rs485.nlp.routing.PipeRouterServer
import network.rs485.nlp.routing.ServerRouterCollection
import org.slf4j.Logger

class GlobalPipeStore : SavedData() {
    /**
     * Runs before the properties below are assigned; the scheduled block reads
     * _pipesLoadedAndInitialized, so it relies on schedule running the block after construction
     * has finished.
     */
    init {
        lateInitialize()
    }

    /**
     * A network counts as valid only while it is a key here (see isValidNetwork), so dropping the
     * entry is what retires a network.
     */
    internal val routerCollections = mutableMapOf<Network, ServerRouterCollection>()

    /**
     * A child of the server job, so cancelling the server job also cancels this one; it stays
     * active until lateInitialize's scheduled block completes it.
     */
    internal val _pipesLoadedAndInitialized: CompletableJob = Job(ModCommon.serverContext.serverJob)
    val pipesLoadedAndInitialized: Job
        get() = _pipesLoadedAndInitialized

    companion object {
        private const val PERSISTENT_NETWORKS_ID = "notlogisticspipes_networks"
        private const val NETWORKS_TAG_KEY = "networks"
        @JvmField
        internal val LOGGER: Logger = LogUtils.getLogger()

        /**
         * New stores come from the no-argument constructor and saved ones from fromNbt, with level
         * data fixing applied to the stored tag.
         */
        private val TYPE = SavedData.Factory<GlobalPipeStore>(
            ::GlobalPipeStore,
            { nbt -> fromNbt(nbt) },
            DataFixTypes.LEVEL
        )

        /**
         * Kept in the overworld's data storage, so one store covers pipes in every dimension;
         * computeIfAbsent loads the saved entry or creates an empty store.
         */
        fun getOrCreate(server: MinecraftServer): GlobalPipeStore {
            val world = server.overworld()
            return world.getDataStorage().computeIfAbsent(TYPE, PERSISTENT_NETWORKS_ID)
        }

        /**
         * Saved network ids are not reused: each saved entry gets a fresh Network from
         * createNetwork, created lazily on its first router, so an entry with no pipes yields no
         * network.
         */
        fun fromNbt(nbt: CompoundTag): GlobalPipeStore {
            val networks = GlobalPipeStore()
            val allNetworksTag = nbt.getCompound(NETWORKS_TAG_KEY)
            allNetworksTag.getAllKeys().forEach { networkId ->
                val network = lazy { networks.createNetwork() }
                // A failure part way through leaves the network with the routers already assigned
                // to it; only the rest of that entry is skipped, and other entries still load.
                try {
                    val worldPipeLocationsTag = allNetworksTag.getCompoundChecked(networkId)
                    worldPipeLocationsTag.getAllKeys().forEach { worldIdentifier ->
                        val world = ModCommon.getServerWorld(worldIdentifier)
                            ?: error("World with identifier $worldIdentifier not found on server")
                        val pipeRouters = worldPipeLocationsTag.getCompoundChecked(worldIdentifier)
                        // Keys are packed block positions written as decimal strings by save;
                        // a non-numeric key throws and skips the network.
                        pipeRouters.getAllKeys().forEach { key ->
                            val router = PipeRouterServer(
                                network.value,
                                Location(world, BlockPos.of(key.toLong())),
                                null
                            )
                            val routerTag = pipeRouters.getCompoundChecked(key, true)
                            router.readNbt(routerTag)
                            // Going through assignRouterToNetwork lets loading resolve duplicate
                            // routers at one position the same way runtime assignment does.
                            networks.assignRouterToNetwork(router, network.value)
                        }
                    }
                } catch (e: Exception) {
                    // Fetching the raw tag for the log can itself fail, in which case only the
                    // network id is logged.
                    runCatching {
                        allNetworksTag.get(networkId)
                    }.onSuccess {
                        LOGGER.error("Could not deserialize network from tag $it. Skipping..", e)
                    }.onFailure {
                        LOGGER.error("Could not deserialize network with id $networkId. Skipping..", e)
                    }
                }
            }
            return networks
        }
    }

    /**
     * Pipes are grouped by world key, then keyed by BlockPos.asLong as a decimal string, which
     * fromNbt reverses with BlockPos.of(key.toLong()).
     */
    override fun save(tag: CompoundTag): CompoundTag {
        val networks = routerCollections.mapValues {
            it.value.pipes.groupBy { it.loc.worldKey }
        }
        tag.put(NETWORKS_TAG_KEY, CompoundTag().apply {
            networks.forEach { (network, worldsAndPipes) ->
                put(network.networkId.toString(), CompoundTag().apply {
                    worldsAndPipes.forEach { (worldKey, pipes) ->
                        put(worldKey, CompoundTag().apply {
                            pipes.forEach { pipeRouter ->
                                put(pipeRouter.loc.pos.asLong().toString(), pipeRouter)
                            }
                        })
                    }
                })
            }
        })

        return tag
    }

    /**
     * Registering the collection here is what makes the new network valid for the rest of the
     * store.
     */
    fun createNetwork(): Network {
        val pipes = ServerRouterCollection()
        val result = Network(this, pipes)
        routerCollections[result] = pipes
        return result
    }

    /**
     * Removes a network from this collection, canceling all tasks created by the network.
     */
    internal fun removeNetwork(network: Network) {
        // Order matters: unassignRoutersFromNetwork returns ILLEGAL_STATE without changing
        // anything if the network is no longer a key, so it must run before the entry is removed.
        network.networkJob.cancel()
        // Routers whose network already points elsewhere are left alone; after mergeNetworks moves
        // routers to the target, removing the source does not touch them.
        unassignRoutersFromNetwork(network.routers.filter { it.network == network }, network)
        routerCollections.remove(network)
    }

    /**
     * Takes the first unseen key from a fresh set difference on each pass instead of holding an
     * iterator, so the block may add or remove networks; networks added meanwhile are visited too,
     * and networks removed before their turn are skipped.
     */
    internal fun forEachNetwork(block: (Network, ServerRouterCollection) -> Unit) {
        val seenNetworks = mutableSetOf<Network>()
        while (true) {
            val network = (routerCollections.keys - seenNetworks).firstOrNull()?.also {
                seenNetworks += it
                val router = routerCollections[it]
                assert(router != null)
                if (router != null) block(it, router)
            }
            // The loop ends once every current key has been seen.
            if (network == null) {
                break
            }
        }
    }

    /**
     * Only networks that have a pipe in the loaded chunk are notified.
     */
    fun onChunkLoad(chunk: LevelChunk) {
        forEachNetwork { network, routers ->
            if (routers.pipes.any { it.chunkLoc.matchingWorldChunk(chunk) }) {
                network.onChunkLoad(chunk)
            }
        }
    }

    fun onChunkUnload(chunk: LevelChunk) {
        forEachNetwork { network, routers ->
            if (routers.pipes.any { it.chunkLoc.matchingWorldChunk(chunk) }) {
                network.onChunkUnload(chunk)
            }
        }
    }

    /**
     * Resolves duplicate networks referencing the same router location and returns the remaining network.
     */
    private fun findNetwork(location: Location, duplicatesStrategy: DuplicateNetworkStrategy = DuplicateNetworkStrategy.DEFAULT): Network? {
        // Any network whose collection contains the location counts, so more than one can match.
        val foundNetworks = routerCollections.filter { it.value.contains(location) }.map { it.key }
        return when {
            foundNetworks.isEmpty() -> null
            foundNetworks.size == 1 -> foundNetworks[0]
            else -> when (duplicatesStrategy) {
                // FIX corrects every match and then searches again with REMOVE, so recursion goes
                // at most one level deep.
                DuplicateNetworkStrategy.FIX -> {
                    foundNetworks.forEach {
                        NetworkConsistency.correct(it)
                    }
                    findNetwork(location, DuplicateNetworkStrategy.REMOVE)
                }
                // Keeps the first match and removes the rest; with matches A, B and C, A is
                // returned and B and C are removed.
                DuplicateNetworkStrategy.REMOVE -> {
                    val foundNetwork = foundNetworks[0]
                    // foundNetworks is a separate list built by map, so removing networks from
                    // routerCollections does not change what is iterated.
                    foundNetworks.subList(1, foundNetworks.size).forEach(::removeNetwork)
                    foundNetwork
                }
            }
        }
    }

    private enum class DuplicateNetworkStrategy {
        FIX,
        REMOVE;

        companion object {
            val DEFAULT = FIX
        }
    }

    /**
     * Resolves duplicate networks referencing the same [PipeRouterServer] and returns the remaining router.
     * Does not remove the router, call [PipeRouterServer.remove] manually!
     */
    private fun findRouter(location: Location, optionalNetwork: Network? = null): PipeRouterServer? {
        // Passing a network skips the duplicate resolution in findNetwork.
        return (optionalNetwork ?: findNetwork(location))?.let { network ->
            network.routers[location] ?: run {
                LOGGER.atWarn().log { "$location was declared to be in $network, but no router was " +
                        "found" }
                // If correction still leaves no router at the location, null is returned.
                NetworkConsistency.correct(network)
                network.routers[location]
            }
        }
    }

    /**
     * The server comes from GameInstance at construction, and the job completes when the scheduled
     * block runs.
     */
    private fun lateInitialize() {
        val scheduleTime = 5
        val server = GameInstance.getServer()
        ModCommon.serverContext.schedule(scheduleTime, server) {
            _pipesLoadedAndInitialized.complete()
        }
    }

    /**
     * Looks up the network and the router at the location. If no network is found, creates a new one.
     * Performs correction steps if necessary.
     * Assigns a newly created router to the resolved network.
     * Marks this store as dirty.
     *
     * @param location The location of the PipeBlockEntity.
     * @param pipeEntity The PipeBlockEntity found or declared at the location.
     */
    fun getOrCreatePipeRouter(location: Location, pipeEntity: PipeBlockEntity): PipeRouterServer {
        // Three outcomes: network and router found, so the router is rebound to the entity;
        // network found without a router, so a correction is scheduled and a new router joins that
        // network; nothing found, so a new network and router are created.
        val foundNetwork = findNetwork(location)
        val foundRouter = foundNetwork?.let { findRouter(location, it) }
        val network = foundNetwork ?: createNetwork()
        val router = foundRouter ?: PipeRouterServer(network, location, pipeEntity)
        if (foundRouter == null) {
            if (foundNetwork != null) {
                LOGGER.atWarn().log { "Network $foundNetwork was found at location $location, but did not " +
                        "contain PipeRouter" }
                ModCommon.serverContext.schedule {
                    NetworkConsistency.correct(foundNetwork)
                }
            }
            assignRouterToNetwork(router, network)
        } else {
            foundRouter.pipe = pipeEntity
        }
        ModCommon.serverContext.schedule {
            router.pipe = pipeEntity
        }
        // Marks the store dirty so the change is written on the next save.
        setDirty()
        return router
    }

    /**
     * Unassign from the [router collections][routerCollections].
     *
     * @return the resulting [ConsistencyStatus], [ConsistencyStatus.ILLEGAL_STATE] if the network was not found
     * in router collections or the routers were not consistently assigned
     */
    internal fun unassignRoutersFromNetwork(routers: Collection<Router>, network: Network): ConsistencyStatus {
        // Routers still in the collection are removed even when others are missing; the status
        // only reports that something was inconsistent.
        var result = ConsistencyStatus.OK
        if (!routerCollections.containsKey(network)) {
            LOGGER.atError().log { "Illegal state: missing $network from router collections" }
            return ConsistencyStatus.ILLEGAL_STATE
        }
        if (routers.isEmpty()) {
            return result
        }
        // Splits routers by whether removal succeeded; for r1, r2 and r3 with only r1 and r2
        // present this gives true to [r1, r2] and false to [r3], and the result is ILLEGAL_STATE.
        val removedFromPossibleNetworks =
            routers.groupBy { routerCollections[network]?.remove(it) ?: false }
        removedFromPossibleNetworks[false]?.takeIf { it.isNotEmpty() }?.let {
            result = ConsistencyStatus.ILLEGAL_STATE
            LOGGER.atWarn().log { "Illegal state: ${it.joinToString()} not in $network router locations" }
        }

        // Only PipeRouter instances carry chunk positions; grouping by chunk looks up each
        // NetworkChunk once, and a chunk left empty is dropped from the network.
        removedFromPossibleNetworks[true]
            ?.filterIsInstance<PipeRouter>()
            ?.groupBy { it.chunkLoc }
            ?.forEach c@{ (chunkLocation, worldRouters) ->
                val networkChunk = network.getNetworkChunk(chunkLocation)
                if (networkChunk == null) {
                    result = ConsistencyStatus.ILLEGAL_STATE
                    LOGGER.atWarn().log {
                        "Illegal state: missing NetworkChunk for ${worldRouters.joinToString()} in $network"
                    }
                    // A missing chunk record only marks the status and moves on to the next chunk.
                    return@c
                }
                networkChunk.removeAll(worldRouters.map { it.loc.pos })
                if (networkChunk.isEmpty()) {
                    network.networkChunks.remove(networkChunk)
                }
            }

        setDirty()
        return result
    }

    internal fun mergeNetworks(network: Network, fromNetworks: Iterable<NetworkView>): ConsistencyStatus {
        // Merging a network into itself is dropped with a warning, and views that are not Network
        // are ignored; if nothing remains the result is ILLEGAL_ARGUMENT.
        val networks = if (network in fromNetworks) {
            LOGGER.atWarn().log { "Illegal argument: merging $network with itself" }
            (fromNetworks - network).filterIsInstance<Network>()
        } else fromNetworks.filterIsInstance<Network>()
        if (networks.isEmpty()) {
            return ConsistencyStatus.ILLEGAL_ARGUMENT
        }

        val routerCollection = routerCollections[network]
        assert(routerCollection != null)
        var result = ConsistencyStatus.OK

        // With no collection for the target, everything, the target included, is merged into a new
        // network; the recursion ends because the new network has a collection.
        if (routerCollection == null) {
            result = ConsistencyStatus.ILLEGAL_STATE.takeWorse(result)
            LOGGER.atError().log { "Illegal state: missing router collection for $network" }
            val newNetwork = createNetwork()
            requireNotNull(routerCollections[newNetwork])
            result = mergeNetworks(newNetwork, networks + network).takeWorse(result)
            return result
        }
        // Every source's router list is copied before any router moves, so each list stays fixed
        // while routers are reassigned.
        networks.map {
            it to it.routers.toList()
        }.forEach { (from, routers) ->
            routers.forEach {
                assignRouterToNetwork(it, network)
            }
            // removeNetwork then skips the moved routers, because their network field already
            // names the target.
            removeNetwork(from)
        }

        setDirty()
        return result
    }

    internal fun assignRouterToNetwork(router: Router, network: Network) {
        // Other Router types throw NotImplementedError.
        if (router !is PipeRouterServer) TODO("only implemented for PipeRouterServer")
        val collection = routerCollections[network]
        assert(collection != null)
        // A router for an unknown network is removed rather than left attached to nothing.
        if (collection == null) {
            router.remove()
            return
        }

        // Another router at the same position in this network is removed.
        collection[router.loc]
            ?.takeIf { it !== router }
            ?.let { otherRouter ->
                LOGGER.atWarn().log { "Duplicate router in $network on ${router.loc}: $otherRouter" }
                otherRouter.remove()
            }
        // getPipeRouter runs findNetwork, which may itself correct or remove duplicate networks;
        // if the other router survives correction it wins and the new router is discarded.
        getPipeRouter(router.loc)
            ?.takeIf { it !== router }
            ?.let { otherRouter ->
                LOGGER.atWarn().log {
                    "Duplicate router in other ${otherRouter.network} on ${router.loc}: $otherRouter"
                }
                NetworkConsistency.correctPipeRouter(otherRouter.network, router)
                if (otherRouter.isAlive) {
                    router.remove()
                    return
                }
            }
        // A failed add triggers a correction, but assignment still goes ahead.
        collection.add(router).takeIf { !it }?.also {
            LOGGER.atWarn().log { "$router not added to $network routers" }
            NetworkConsistency.correctPipeRouter(network, router)
        }
        router.network = network
        // Records the position in the network's chunk, which unassignRoutersFromNetwork later
        // removes.
        network.getOrCreateNetworkChunk(router.chunkLoc).add(router.loc.pos)
    }

    /**
     * Should be called on any routing table change of [PipeRouter].
     */
    fun postConnectionUpdate(pipeRouter: PipeRouterServer) {
        // Updates arriving before the initialization job completes are ignored.
        if (_pipesLoadedAndInitialized.isActive) {
            return
        }

        assert(pipeRouter.isAlive)
        assert(isValidNetwork(pipeRouter.network))

        // A failed connection check triggers a full correction while the network is valid; if
        // correction removed the network but the router is still alive, the router is removed.
        val status = NetworkConsistency.correctConnections(this, pipeRouter.network, pipeRouter)

        // Fix router or network
        if (isValidNetwork(pipeRouter.network)) {
            if (status != ConsistencyStatus.OK) {
                NetworkConsistency.correct(pipeRouter.network)
            }
        } else if (pipeRouter.isAlive) {
            LOGGER.atError().log { "Router $pipeRouter is alive while network ${pipeRouter.network} is " +
                    "invalid" }
            pipeRouter.remove()
        }
    }

    fun isValidNetwork(network: Network): Boolean {
        return routerCollections.containsKey(network)
    }

    /**
     * Resolves the PipeRouter linked to the Location.
     *
     * @param location The location of the pipe router to search
     * @return The router resolved at the location, `null` otherwise
     */
    fun getPipeRouter(location: Location): PipeRouterServer? {
        // Uses findNetwork's default FIX strategy, so a lookup can correct or remove duplicate
        // networks.
        return findRouter(location)
    }
}
