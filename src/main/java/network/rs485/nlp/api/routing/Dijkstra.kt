package network.rs485.nlp.api.routing

import java.util.PriorityQueue

import network.rs485.nlp.routing.ServerRouterCollection

/**
 * Shortest paths over the neighbour links of a network's routers.
 */
object Dijkstra {
    /**
     * Distances from the router at originIdx to every router of the collection. A hop weighs the
     * distance between the two pipe centres, so 1.0 for adjacent pipes. Neighbours outside the
     * collection are not followed.
     */
    fun discover(routers: ServerRouterCollection, originIdx: Int): DijkstraNodesData {
        // Covers the highest router index and the origin, even when the origin lies beyond the
        // collection's indices.
        val size = maxOf(routers.indices.last, originIdx) + 1
        val distances = DoubleArray(size) { Double.POSITIVE_INFINITY }
        val previous = IntArray(size) { -1 }
        distances[originIdx] = 0.0
        // Ordered by distance, so the nearest router not yet settled is taken first.
        val queue = PriorityQueue<Pair<Double, Int>>(compareBy { it.first })
        queue.add(0.0 to originIdx)
        while (queue.isNotEmpty()) {
            val (distance, idx) = queue.poll()
            // A router is queued again whenever a shorter way is found; the older entries are stale.
            if (distance > distances[idx]) continue
            // An index with no router, e.g. an origin outside the collection, adds no neighbours.
            val router = routers[idx] ?: continue
            for (neighbor in router.neighbors) {
                val neighborIdx = routers.indexOfOrNull(neighbor) ?: continue
                // E.g. pipes at (0, 64, 0) and (1, 64, 0) add 1.0.
                val newDistance = distance + router.loc.pos.center.distanceTo(neighbor.loc.pos.center)
                if (newDistance < distances[neighborIdx]) {
                    distances[neighborIdx] = newDistance
                    previous[neighborIdx] = idx
                    queue.add(newDistance to neighborIdx)
                }
            }
        }
        return DijkstraNodesData(originIdx, distances, previous)
    }

    class DijkstraNodesData(
        private val originIdx: Int,
        /**
         * Indexed by router index, POSITIVE_INFINITY where a router is not reachable.
         */
        val distances: DoubleArray,
        private val previous: IntArray,
    ) {
        /**
         * Indices beyond the array count as unreachable and do not throw.
         */
        fun isUnreachable(idx: Int): Boolean = distances.getOrElse(idx) { Double.POSITIVE_INFINITY }.isInfinite()

        /**
         * Router indices from the origin to toIdx, both included. Empty when toIdx is not
         * reachable or fromIdx is not the origin these distances were discovered from.
         */
        fun route(fromIdx: Int, toIdx: Int): List<Int> {
            if (fromIdx != originIdx || isUnreachable(toIdx)) return emptyList()
            // Follows previous back from toIdx to the origin, whose entry is -1, then reverses.
            // E.g. previous[2] = 1 and previous[1] = 0 give [0, 1, 2].
            return generateSequence(toIdx) { idx -> previous[idx].takeIf { it >= 0 } }.toList().reversed()
        }
    }
}
