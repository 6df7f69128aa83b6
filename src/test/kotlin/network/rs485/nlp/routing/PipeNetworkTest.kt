/*
 * Checks, on a started test server, how the global pipe store gives each pipe a router and groups
 * routers into networks. It covers pipes that are placed, broken, unloaded with their chunk, or
 * left with wrong chunk entries. Pipes sit in one row at y 64, z 0, so tests name them by x and
 * compare networks by the sorted x of their routers. JUnit makes a new instance for each test
 * method, so each test starts its own server, and stop() ends it afterwards.
 */
package network.rs485.nlp.routing

import net.minecraft.core.BlockPos
import network.rs485.nlp.TestMod
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.entity.getPipeEntity
import network.rs485.nlp.persistence.GlobalPipeStore
import network.rs485.nlp.registry.ModBlocks
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class PipeNetworkTest {
    private val server = TestMod.startServer()
    private val level = server.overworld()
    private val store = GlobalPipeStore.getOrCreate(server)

    @AfterEach
    fun stop() = server.stop()

    /**
     * Neighbouring pipes differ by one in x. With 16 blocks per chunk, x 0 to 15 lie in chunk 0
     * and x 16 to 31 in chunk 1.
     */
    private fun pos(x: Int) = BlockPos(x, 64, 0)
    private fun place(vararg xs: Int) = xs.forEach { level.setBlockAndUpdate(pos(it), ModBlocks.PIPE.get().defaultBlockState()) }
    private fun router(x: Int) = store.getPipeRouter(Location(level, pos(x)))
    /**
     * Throws through !! if any x has no router. distinct keeps first-seen order, so networksOf(14,
     * 15, 17, 18) lists 14's network before 17's, which the destructuring below relies on.
     */
    private fun networksOf(vararg xs: Int) = xs.map { router(it)!!.network }.distinct()
    private fun Network.xs() = routers.pipes.map { it.loc.pos.x }.sorted()

    @Test
    fun `a placed pipe gets its router from the store, alone in a new network`() {
        place(0)
        val pipe = level.getPipeEntity(pos(0))!!
        val router = router(0)!!
        assertSame(router, pipe.getRouter())
        assertSame(pipe, router.pipe)
        assertEquals(listOf(0), router.network.xs())
    }

    @Test
    fun `pipes next to each other join one network, a pipe between two networks merges them`() {
        place(0, 1, 3)
        // 0 and 1 touch while 3 is two blocks away, so two networks are expected: [0, 1] and [3].
        assertEquals(listOf(listOf(0, 1), listOf(3)), networksOf(0, 3).map { it.xs() })
        place(2)
        // Pipe 2 touches both 1 and 3, so all four must end up in a single network.
        assertEquals(listOf(0, 1, 2, 3), networksOf(0, 1, 2, 3).single().xs())
        assertEquals(1, store.routerCollections.size)
    }

    @Test
    fun `breaking the middle pipe splits the network, each side with its routers and chunks`() {
        place(14, 15, 16, 17, 18)
        val middle = router(16)!!
        level.removeBlock(pos(16), false)
        assertFalse(middle.isAlive)
        assertNull(router(16))
        val (left, right) = networksOf(14, 15, 17, 18)
        assertEquals(listOf(14, 15), left.xs())
        assertEquals(listOf(17, 18), right.xs())
        // 14 and 15 lie in chunk 0 and 17 and 18 in chunk 1, so each half keeps only the chunk it
        // still has pipes in.
        assertEquals(listOf(0), left.networkChunks.map { it.chunkLoc.x })
        assertEquals(listOf(1), right.networkChunks.map { it.chunkLoc.x })
    }

    @Test
    fun `chunk unload keeps the routers, loading it again links them to the new pipes`() {
        place(20, 21)
        val router = router(20)!!
        val network = router.network
        // Chunk x 1 spans blocks 16 to 31, so both pipes unload, while the router and network
        // objects must stay in the store.
        level.unloadChunk(1, 0)
        assertSame(router, router(20))
        assertSame(network, router.network)
        assertNull(router.pipe)
        val pipe = level.getPipeEntity(pos(20))!!
        assertSame(pipe, router.pipe)
        assertSame(router, pipe.getRouter())
        assertEquals(listOf(20, 21), network.xs())
    }

    @Test
    fun `correct repairs chunk entries that disagree with the routers`() {
        place(0, 1, 2)
        val network = router(0)!!.network
        val chunk = network.networkChunks.single()
        // The chunk now lists 0, 2 and 3, where 3 has no pipe and 1 is missing.
        chunk.removeAll(listOf(pos(1)))
        chunk.add(pos(3))
        NetworkConsistency.correct(network)
        assertEquals(listOf(0, 1, 2), chunk.locations().map { it.pos.x }.sorted())
    }

    @Test
    fun `duplicate routers, a removed network and a self-merge are refused`() {
        place(0, 5)
        val kept = router(0)!!
        val other = router(5)!!.network
        // another network's router for the location is dropped, the live one stays
        val duplicate = PipeRouterServer(other, kept.loc, null)
        store.assignRouterToNetwork(duplicate, other)
        assertFalse(duplicate.isAlive)
        assertSame(kept, router(0))
        // in its own network, the newer router replaces the older
        val newer = PipeRouterServer(kept.network, kept.loc, kept.pipe)
        store.assignRouterToNetwork(newer, kept.network)
        assertFalse(kept.isAlive)
        assertSame(newer, router(0))
        // a router whose network was removed goes without touching the store
        val removed = store.createNetwork()
        store.removeNetwork(removed)
        val orphan = PipeRouterServer(removed, kept.loc, null)
        orphan.remove()
        TestMod.tick(server, 1)
        assertFalse(orphan.isAlive)
        assertSame(newer, router(0))
        // Merging a network into itself is refused, and the network keeps its single router at 5.
        assertEquals(ConsistencyStatus.ILLEGAL_ARGUMENT, store.mergeNetworks(other, listOf(other)))
        assertEquals(listOf(5), other.xs())
    }
}
