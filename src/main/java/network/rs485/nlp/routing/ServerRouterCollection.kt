package network.rs485.nlp.routing

import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeRouter
import network.rs485.nlp.api.routing.Router

/**
 * The routers of one network, one per location. Each router keeps its index while it is in the
 * collection, since Dijkstra data refers to routers by index; a removed router leaves a hole that
 * the next added router fills.
 */
class ServerRouterCollection : Iterable<PipeRouterServer> {
    /**
     * Null marks a hole. The list never shrinks, so the index of every router stays stable.
     */
    private val slots = mutableListOf<PipeRouterServer?>()
    /**
     * Holds a key only for a location whose slot holds a router.
     */
    private val indexByLoc = mutableMapOf<Location, Int>()
    private val observers = mutableListOf<() -> Unit>()

    /**
     * A copy, so callers may change the collection while they go through it.
     */
    val pipes: List<PipeRouterServer>
        get() = slots.filterNotNull()

    /**
     * Covers holes too, so get(idx) can return null inside this range.
     */
    val indices: IntRange
        get() = slots.indices

    operator fun get(loc: Location): PipeRouterServer? = indexByLoc[loc]?.let { slots[it] }

    operator fun get(idx: Int): PipeRouterServer? = slots.getOrNull(idx)

    /**
     * Null when the router is not in this collection, even if another router holds its location.
     */
    fun indexOfOrNull(router: Router): Int? =
        (router as? PipeRouter)?.let { indexByLoc[it.loc] }?.takeIf { slots[it] === router }

    fun contains(loc: Location): Boolean = loc in indexByLoc

    fun isEmpty(): Boolean = indexByLoc.isEmpty()

    /**
     * Fails when the location already has a router.
     */
    fun add(router: PipeRouterServer): Boolean {
        if (router.loc in indexByLoc) return false
        // The lowest hole is filled first, e.g. holes at 2 and 5 give the new router index 2.
        val hole = slots.indexOf(null)
        val idx = if (hole < 0) slots.size.also { slots.add(router) } else hole.also { slots[it] = router }
        indexByLoc[router.loc] = idx
        // Observers run only after both the slot list and the location map are updated.
        observers.forEach { it() }
        return true
    }

    fun remove(router: Router): Boolean {
        val idx = indexOfOrNull(router) ?: return false
        slots[idx] = null
        // The cast holds because indexOfOrNull gives an index only for a PipeRouter.
        indexByLoc.remove((router as PipeRouter).loc)
        observers.forEach { it() }
        return true
    }

    /**
     * The observer runs after each add and remove that changed the collection.
     */
    fun addObserver(observer: () -> Unit) {
        observers.add(observer)
    }

    /**
     * Iterates a snapshot, so an add or remove during iteration does not throw.
     */
    override fun iterator(): Iterator<PipeRouterServer> = pipes.iterator()

    override fun toString(): String = "ServerRouterCollection(${pipes.joinToString { it.loc.toString() }})"
}
