/*
 * Groups server routers into one routing network, records which chunks it spans, and turns item
 * transfers into packages that travel along router paths. Every change to the router collection
 * raises a change counter that is published as a StateFlow, and sinks record the value they were
 * created at. Chunk load and unload check router consistency and, if anything is off, schedule a
 * full correction that runs at most once per server tick. getItemStackSink collects sink logic
 * units with lazily computed Dijkstra data, and sendStack routes a stack, splits it over the
 * destination sides and passes each part through sendPackage to the server's TravelStore.
 */
package network.rs485.nlp.routing

import com.mojang.logging.LogUtils
import dev.architectury.utils.GameInstance
import java.util.Comparator
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.minecraft.core.Direction
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.chunk.LevelChunk
import network.rs485.nlp.ModCommon
import network.rs485.nlp.api.logic.Behaviour
import network.rs485.nlp.api.pipe.ChunkLocation
import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.api.pipe.PipeRouter
import network.rs485.nlp.api.routing.Dijkstra
import network.rs485.nlp.api.routing.Dijkstra.DijkstraNodesData
import network.rs485.nlp.api.routing.InvalidSink
import network.rs485.nlp.api.routing.ItemStackSink
import network.rs485.nlp.api.routing.NetworkChunk
import network.rs485.nlp.api.routing.NetworkView
import network.rs485.nlp.api.routing.Package
import network.rs485.nlp.api.routing.PackageDestination
import network.rs485.nlp.api.routing.Router
import network.rs485.nlp.api.util.getWorldKey
import network.rs485.nlp.entity.getPipeEntity
import network.rs485.nlp.inventory.DefaultInventoryInteractor
import network.rs485.nlp.logic.SinkBehaviour
import network.rs485.nlp.persistence.GlobalPipeStore
import network.rs485.nlp.persistence.TravelStore

class Network(
    val pipeStore: GlobalPipeStore,
    override val routers: ServerRouterCollection,
) : NetworkView {

    /**
     * Taken from the companion counter, which starts at 0, so each Network built gets the next
     * number; equals and hashCode rely on this id alone.
     */
    override val networkId = nextNetworkId++
    override val networkChunks = mutableListOf<NetworkChunk>()
    /**
     * Once this job has completed, onNetworkChanged stops raising the change counter.
     */
    val networkJob = SupervisorJob()
    private val _changeIdFlow = MutableStateFlow(0)
    val changeIdFlow: StateFlow<Int>
        get() = _changeIdFlow

    override val changeId: Int
        get() = _changeIdFlow.value

    /**
     * Server tick of the last full correction; correctNetwork skips runs that are not forced while
     * the tick has not moved past it.
     */
    private var lastFullRecheck = 0

    init {
        // "this" escapes before the constructor is finished
        routers.addObserver(this::onNetworkChanged)
    }

    /**
     * Registered as the router collection's observer and also called after chunk events and
     * corrections. The swap only succeeds if the value is still the one just read, so a change
     * made by another thread between the read and the swap leaves the counter as that thread set
     * it.
     */
    fun onNetworkChanged() {
        assert(networkJob.isActive)
        // The assert above only runs with assertions enabled, so this check is what returns early
        // in normal runs.
        if (networkJob.isCompleted) {
            return
        }
        _changeIdFlow.compareAndSet(changeId, changeId + 1)
    }

    /**
     * NetworkConsistency first corrects the stored chunk against the loaded one, then each router
     * location is checked. Routers whose pipe entity is missing in the loaded chunk are removed,
     * and the combined status decides whether a full correction is scheduled.
     */
    fun onChunkLoad(chunk: LevelChunk) {
        val networkChunk = getNetworkChunk(chunk) ?: return
        var status = NetworkConsistency.correctNetworkChunk(this, networkChunk, chunk)
        networkChunk.locations().forEach { loc ->
            val router = routers.get(loc)
            if (router == null) {
                LOGGER.atError().log { "iteration on chunk routers returned null router at $loc" }
                // takeWorse keeps the more severe status, so a single unresolved location is
                // enough to schedule a correction.
                status = ConsistencyStatus.ILLEGAL_STATE.takeWorse(status)
                return@forEach
            }
            assert(loc == router.loc)
            assert(loc.chunkLoc.chunkPos == chunk.pos)
            assert(router.network == this)
            val pipeEntity = getPipeEntity(chunk, loc)
            if (pipeEntity == null) {
                LOGGER.atWarn().log {
                    "Removing router $router at location $loc from network $this where no pipe was found when loading chunk"
                }
                router.remove()
            }
        }
        onNetworkChanged()
        checkConsistencyStatus(status)
    }

    /**
     * Unlike onChunkLoad, this only checks that each stored location still resolves to a router
     * and removes nothing.
     */
    fun onChunkUnload(chunk: LevelChunk) {
        val networkChunk = getNetworkChunk(chunk) ?: return
        var status = ConsistencyStatus.OK
        networkChunk.locations().forEach { loc ->
            val router = routers.get(loc)
            if (router == null) {
                LOGGER.atError().log { "iteration on chunk routers returned null router at $loc" }
                status = ConsistencyStatus.ILLEGAL_STATE.takeWorse(status)
                return@forEach
            }
        }
        onNetworkChanged()
        checkConsistencyStatus(status)
    }

    /**
     * The correction is deferred to a scheduled server task, and it runs only if pipeStore still
     * reports this network as valid when the task executes.
     */
    private fun checkConsistencyStatus(status: ConsistencyStatus) {
        if (status != ConsistencyStatus.OK) {
            ModCommon.serverContext.schedule {
                if (pipeStore.isValidNetwork(this@Network)) {
                    correctNetwork()
                }
            }
        }
    }

    private fun correctNetwork(force: Boolean = false) {
        val server = GameInstance.getServer() ?: return
        if (!force) {
            // Example: after a correction at tick 100, a non-forced call at tick 100 is skipped
            // and one at tick 101 runs.
            if (server.tickCount <= lastFullRecheck) {
                LOGGER.atDebug().log { "Network $this not checked, last check was this tick (${server.tickCount})" }
                return
            }
        }
        lastFullRecheck = server.tickCount
        LOGGER.atDebug().log { "Correcting Network consistency of $this" }
        NetworkConsistency.correct(this)
        onNetworkChanged()
    }

    /**
     * Matching the world key as well keeps chunks at the same position in different worlds apart.
     */
    override fun getNetworkChunk(chunk: LevelChunk) =
        networkChunks.firstOrNull { it.chunkLoc.chunkPos == chunk.pos && it.chunkLoc.worldKey == chunk.getWorldKey() }

    override fun getNetworkChunk(chunkLoc: ChunkLocation) =
        networkChunks.firstOrNull { it.chunkLoc == chunkLoc }

    fun getOrCreateNetworkChunk(chunkLoc: ChunkLocation): NetworkChunk {
        return getNetworkChunk(chunkLoc) ?: NetworkChunk(chunkLoc).also { networkChunks.add(it) }
    }

    /**
     * The status returned by pipeStore on unassigning decides whether a full correction gets
     * scheduled.
     */
    fun requestRemoval(router: Router) {
        val status = pipeStore.unassignRoutersFromNetwork(listOf(router), this)
        checkConsistencyStatus(status)
    }

    /**
     * A dead origin or one missing from the router collection yields InvalidSink. The Dijkstra
     * discovery is wrapped in lazy, so it only runs if the sink reads its distance data.
     */
    fun getItemStackSink(origin: PipeRouterServer): ItemStackSink {
        if (!origin.isAlive) {
            return InvalidSink
        }

        // Captured before the router lookup, so the sink carries the change id of the router state
        // it was built from.
        val createdAt = changeId
        val originIdx = routers.indexOfOrNull(origin)
        assert(originIdx != null) { "Pipe router $origin not found in network routers $routers" }

        if (originIdx == null) {
            return InvalidSink
        }

        val lazyDijkstraData = lazy {
            Dijkstra.discover(routers, originIdx)
        }

        val sinkLogicUnits = getLogicUnits(SinkBehaviour)

        return ItemStackSinkImpl(
            createdAt,
            origin,
            this,
            sinkLogicUnits,
            lazyDijkstraData,
        )
    }

    fun sendStack(
        stack: ItemStack,
        originRouter: PipeRouterServer,
        destinationRouter: PipeRouterServer,
        destinationLogic: PipeLogicUnit,
        dijkstraData: DijkstraNodesData? = null,
        entryDirection: Direction? = null,
    ): Result<Int> {
        // Every failure is returned as a Result instead of thrown; the asserts only fire with
        // assertions enabled.
        val originIdx = routers.indexOfOrNull(originRouter)
        assert(originIdx != null) { "Origin router $originRouter not found in $this" }
        originIdx ?: return Result.failure(IllegalStateException("Pipe router $originRouter not found in $this"))

        val destinationIdx = routers.indexOfOrNull(destinationRouter)
        assert(destinationIdx != null)
        destinationIdx ?: return Result.failure(IllegalStateException("Destination router $destinationRouter not found in $this"))

        if (destinationIdx == originIdx) {
            return Result.failure(
                IllegalArgumentException("Cannot send items with source == destination router: $originRouter")
            )
        }

        // Caller-supplied data is used as is, so it has to come from a discovery that starts at
        // this origin.
        val nodesData = dijkstraData ?: Dijkstra.discover(routers, originIdx)

        // Indices that no longer resolve to a router are dropped from the path; an empty path
        // means no route.
        val routerPath = nodesData.route(originIdx, destinationIdx).mapNotNull { routers.get(it) }

        if (routerPath.isEmpty()) {
            return Result.failure(
                IllegalStateException("No route between origin $originRouter and destination $destinationRouter")
            )
        }

        val originalAmount = stack.count

        val destinationPipe = destinationRouter.pipe
        // Without a pipe there are no sides to check, so the whole stack goes in one package with
        // no side, and split leaves the caller's stack empty.
        if (destinationPipe == null) {
            sendPackage(
                ItemStackPackage(stack.split(originalAmount)),
                ItemStackDestination(destinationRouter, destinationLogic, null),
                routerPath,
                entryDirection,
            )
        } else {
            // split the stack over the sides that have room for it
            for ((side, roomFor) in DefaultInventoryInteractor.roomPerSide(destinationPipe, stack).withIndex()) {
                // Example: a stack of 40 with room per side 0, 16, 64: side 0 is skipped, side 1
                // gets 16 leaving 24, side 2's 64 is clamped to 24, the stack is empty and the
                // loop stops; the result is 40. If the sides only have room for 10 in total, 30
                // stay on the stack and the result is 10.
                val amount = roomFor.coerceIn(0..stack.count)
                if (amount > 0) {
                    val toSend = stack.copyWithCount(amount)
                    stack.shrink(amount)
                    sendPackage(
                        ItemStackPackage(toSend),
                        ItemStackDestination(destinationRouter, destinationLogic, Direction.from3DDataValue(side)),
                        routerPath,
                        entryDirection,
                    )
                }
                if (stack.isEmpty) {
                    break
                }
            }
        }

        // The result is how many items were taken off the caller's stack.
        return Result.success(originalAmount - stack.count)

    }

    /**
     * Nothing is sent when no server instance is available. With an entry direction, the package
     * gets a function that gives each router's center offset toward that direction.
     */
    fun <S, T : Package<out S>> sendPackage(
        pkg: T,
        destination: PackageDestination<S, PipeRouterServer>,
        routerPath: List<Router>,
        entryDirection: Direction?,
    ) {
        val server = GameInstance.getServer() ?: return
        assert(destination.router.network == this)

        // The package is created with the full router path, and the server-wide TravelStore takes
        // care of it from here.
        val packageEnRoute = TravelingPackage.create(
            pkg,
            destination,
            routerPath,
            entryDirection?.let { { it: PipeRouter -> it.centerOffset(entryDirection) } },
        )

        val travelStore = TravelStore.getOrCreate(server)

        travelStore.addTravelingPackage(packageEnRoute)
    }

    override fun hashCode(): Int {
        return networkId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Network

        return networkId == other.networkId
    }

    override fun toString(): String {
        return "Network(id=$networkId, changeId=$changeId, #chunks=${networkChunks.size}, routers=$routers)"
    }

    /**
     * Pairs each logic unit that has the behaviour with its router, in the order of routers.pipes.
     */
    fun getLogicUnits(behaviour: Behaviour): List<Pair<PipeRouterServer, PipeLogicUnit>> =
        routers.pipes
            .flatMap { pipeRouter ->
                pipeRouter.logicUnits.filter { it.behaviours.contains(behaviour) }.map { pipeRouter to it }
            }

    /**
     * Sorts sink units so that higher priority comes first and, at equal priority, the shorter
     * Dijkstra distance from the origin comes first. Example: priorities 5 and 2 compare as 2
     * against 5, giving -1, so the unit with 5 comes first; at equal priority, distances 3 and 7
     * give -1.
     */
    inner class PriorityDistanceComparator(

        val dijkstraData: DijkstraNodesData,

        ) : Comparator<Pair<PipeRouterServer, PipeLogicUnit>> {

        override fun compare(u1: Pair<PipeRouterServer, PipeLogicUnit>, u2: Pair<PipeRouterServer, PipeLogicUnit>): Int {
            // check throws IllegalStateException when either unit lacks SinkBehaviour, so only
            // lists built from getLogicUnits(SinkBehaviour) may be sorted with this comparator.
            check(u1.second.behaviours.contains(SinkBehaviour))
            check(u2.second.behaviours.contains(SinkBehaviour))

            val p2 = SinkBehaviour.getPriority(u2.second).value.toInt()
            val p1 = SinkBehaviour.getPriority(u1.second).value.toInt()
            val priorityCompare = p2.compareTo(p1)
            if (priorityCompare == 0) {
                val d1Idx = routers.indexOfOrNull(u1.first)
                assert(d1Idx != null)
                // A unit whose router is not in the collection is ordered after the other unit.
                if (d1Idx == null) {
                    return 1
                }
                val d2Idx = routers.indexOfOrNull(u2.first)
                assert(d2Idx != null)
                if (d2Idx == null) {
                    return -1
                }
                return dijkstraData.distances[d1Idx].compareTo(
                    dijkstraData.distances[d2Idx]
                )
            }
            return priorityCompare
        }

    }


    companion object {
        /**
         * Shared by every Network and raised once per construction.
         */
        private var nextNetworkId = 0
        internal val LOGGER = LogUtils.getLogger()
    }

}
