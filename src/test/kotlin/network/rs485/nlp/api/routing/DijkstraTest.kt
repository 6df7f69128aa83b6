/*
 * Builds five pipes in a running world, four in an L and one apart. It gathers their server
 * routers into a ServerRouterCollection and runs Dijkstra.discover from the first. It then checks
 * the distances, the route along the L, and that the lone router is unreachable.
 */
package network.rs485.nlp.api.routing

import net.minecraft.core.BlockPos
import network.rs485.nlp.TestMod
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.persistence.GlobalPipeStore
import network.rs485.nlp.registry.ModBlocks
import network.rs485.nlp.routing.ServerRouterCollection
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DijkstraTest {
    @Test
    fun `finds distances and routes along the pipes, none to an unconnected router`() {
        val server = TestMod.startServer()
        try {
            val level = server.overworld()
            // an L of four pipes and one pipe on its own
            val positions = listOf(BlockPos(0, 64, 0), BlockPos(1, 64, 0), BlockPos(2, 64, 0), BlockPos(2, 64, 1), BlockPos(9, 64, 9))
            positions.forEach { level.setBlockAndUpdate(it, ModBlocks.PIPE.get().defaultBlockState()) }
            // Two ticks let the placed pipes get routers in the global store before they are
            // looked up.
            TestMod.tick(server, 2)
            val store = GlobalPipeStore.getOrCreate(server)
            val routers = positions.map { store.getPipeRouter(Location(level, it))!! }
            val collection = ServerRouterCollection().apply { routers.forEach { add(it) } }
            // Distances and routes are keyed by collection index, so each router is mapped to its
            // index first.
            val idx = routers.map { collection.indexOfOrNull(it)!! }

            val nodes = Dijkstra.discover(collection, idx[0])

            // Each pipe is one step from the next, so the distances along the L are 0, 1, 2 and 3.
            assertEquals(listOf(0.0, 1.0, 2.0, 3.0), idx.take(4).map { nodes.distances[it] })
            assertEquals(idx.take(4), nodes.route(idx[0], idx[3]))
            assertTrue(nodes.isUnreachable(idx[4]))
            assertEquals(emptyList<Int>(), nodes.route(idx[0], idx[4]))
            // From idx[1] the route is empty even though idx[3] was reached, because the nodes
            // were discovered from idx[0].
            assertEquals(emptyList<Int>(), nodes.route(idx[1], idx[3]))
        } finally {
            server.stop()
        }
    }
}
