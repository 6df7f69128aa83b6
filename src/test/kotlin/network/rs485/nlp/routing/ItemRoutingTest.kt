/*
 * Routes item stacks through pipe networks on a running server into chests and checks where they
 * end up. It covers delivery across a chunk border with a traveling box seen on the client, and
 * travel cut short by speed upgrades. It covers a stack split between sinks by free room with the
 * rest spilled, and a spill when the destination pipe vanishes. It also covers sending into an
 * unloaded chunk, sink choice by priority and then distance, and no delivery to the origin's own
 * sink or through a sink got before the network changed.
 */
package network.rs485.nlp.routing

import net.minecraft.client.Minecraft
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.world.Container
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Blocks
import network.rs485.nlp.TestMod
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.client.particle.TravelingBox
import network.rs485.nlp.logic.SinkBehaviour
import network.rs485.nlp.logic.SpeedUpgradeBehaviour
import network.rs485.nlp.persistence.GlobalPipeStore
import network.rs485.nlp.registry.ModBlocks
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ItemRoutingTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, which stop ends
     * after the test.
     */
    private val server: MinecraftServer = TestMod.startServer()
    private val level = server.overworld()

    @AfterEach
    fun stop() = server.stop()

    /** Places pipes along x at height 64 and row z, and chests at the given positions; returns the routers. */
    private fun place(xs: IntRange, z: Int = 0, vararg chests: BlockPos): List<PipeRouterServer> {
        xs.forEach { level.setBlockAndUpdate(BlockPos(it, 64, z), ModBlocks.PIPE.get().defaultBlockState()) }
        chests.forEach { level.setBlockAndUpdate(it, Blocks.CHEST.defaultBlockState()) }
        // Three ticks let the new pipes and chests settle and the routers appear in the store
        // before they are looked up.
        TestMod.tick(server, 3)
        // The !! fails the test at once if a pipe got no router.
        return xs.map { GlobalPipeStore.getOrCreate(server).getPipeRouter(Location(level, BlockPos(it, 64, z)))!! }
    }

    private fun sink(router: PipeRouterServer, priority: Int = 0, vararg extra: PipeLogicUnit) {
        val unit = PipeLogicUnit(0, setOf(SinkBehaviour)).also { SinkBehaviour.getPriority(it).value = priority }
        // Replaces all of the router's units with a sink of id 0 at the given priority, followed
        // by any extra units.
        router.logicUnits = listOf(unit, *extra)
    }

    /**
     * Returns how much the network accepted; the tests compare it with what was taken from the
     * stack.
     */
    private fun send(origin: PipeRouterServer, stack: ItemStack) = origin.network.getItemStackSink(origin).insert(stack)

    private fun chest(pos: BlockPos) = level.getBlockEntity(pos) as Container

    /**
     * Sums the item count over all slots, whatever the item.
     */
    private fun count(pos: BlockPos) = chest(pos).let { c -> (0 until c.containerSize).sumOf { c.getItem(it).count } }

    /** Ticks until the chest holds something; returns the ticks taken. */
    private fun ticksUntilFilled(pos: BlockPos) = (1..400).first { server.tick(); count(pos) > 0 }

    @Test
    fun `a stack travels across a chunk border into the chest and the player sees it on its way`() {
        val chestPos = BlockPos(20, 64, 0)
        // Pipes 12 to 19 cross from chunk 0 into chunk 1 at x = 16, and the chest at x = 20 sits
        // next to the last pipe.
        val routers = place(12..19, chests = arrayOf(chestPos))
        sink(routers.last())
        val client = Minecraft.getInstance().apply { tick() }
        val before = client.particleEngine.particles.toSet()
        val stack = ItemStack(Items.COBBLESTONE, 16)

        // All 16 are accepted and taken from the stack at send time, before anything arrives.
        assertEquals(16, send(routers.first(), stack))
        assertTrue(stack.isEmpty)
        server.tick()
        client.tick()
        // After one server tick and one client tick, the single new particle is the stack's box.
        val box = client.particleEngine.particles.single { it !in before }
        // It starts near the origin pipe at x = 12, so below 14.
        assertTrue(box is TravelingBox && box.boundingBox.minX < 14.0, "starts at the origin")

        ticksUntilFilled(chestPos)
        assertEquals(16, count(chestPos))
        client.tick()
        // By the time the stack arrives, the box is in the section past x = 16, inside chunk 1.
        assertTrue(box.boundingBox.minX >= 16.0, "moved on to the section in the next chunk")
    }

    @Test
    fun `a path of speed upgraded pipes arrives sooner`() {
        // Each run uses its own row z, so the two networks stay apart.
        fun ticksAlong(z: Int, upgraded: Boolean): Int {
            val chestPos = BlockPos(8, 64, z)
            val routers = place(0..7, z, chestPos)
            // The speed unit has id 1, while the sink unit has id 0.
            val speed = PipeLogicUnit(1, setOf(SpeedUpgradeBehaviour))
            if (upgraded) routers.forEach { it.logicUnits = listOf(speed) }
            // sink replaces the last pipe's units, so when upgraded the speed unit is passed again
            // as an extra.
            sink(routers.last(), 0, *listOfNotNull(speed.takeIf { upgraded }).toTypedArray())
            send(routers.first(), ItemStack(Items.COBBLESTONE, 1))
            return ticksUntilFilled(chestPos)
        }
        val slow = ticksAlong(0, false)
        val fast = ticksAlong(4, true)
        // Only the order is checked, not a number of ticks.
        assertTrue(fast < slow, "$fast ticks upgraded, $slow without")
    }

    @Test
    fun `a stack is split over the sides by their room and what no longer fits spills at the pipe`() {
        // Both chests touch the last pipe at (4, 64, 0): one to its south, one just past its east
        // end.
        val south = BlockPos(4, 64, 1)
        val east = BlockPos(5, 64, 0)
        val routers = place(0..4, chests = arrayOf(south, east))
        sink(routers.last())
        // The south chest has room for 10 more cobblestone.
        (0..25).forEach { chest(south).setItem(it, ItemStack(Items.STONE, 64)) }
        // Of the 27 slots, 26 hold full stacks of stone and the last holds 54 cobblestone, 10
        // short of 64.
        chest(south).setItem(26, ItemStack(Items.COBBLESTONE, 54))

        // With 10 of room south and an empty east chest, the 64 split into 10 for south and 54 for
        // east.
        assertEquals(64, send(routers.first(), ItemStack(Items.COBBLESTONE, 64)))
        // The east chest is left with room for 20 while its 54 are on their way.
        (0..25).forEach { chest(east).setItem(it, ItemStack(Items.STONE, 64)) }
        // East's last slot now holds 44, so only 20 of the 54 in flight still fit.
        chest(east).setItem(26, ItemStack(Items.COBBLESTONE, 44))
        TestMod.tick(server, 100)

        // Both last slots end up full at 64.
        assertEquals(64 to 64, chest(south).getItem(26).count to chest(east).getItem(26).count)
        val spilled = level.allEntities.filterIsInstance<ItemEntity>().single()
        // Of the 54 sent east, 20 fit and 34 are dropped as one item entity at the last pipe.
        assertEquals(34, spilled.item.count)
        assertEquals(BlockPos(4, 64, 0), spilled.blockPosition())
    }

    @Test
    fun `a stack whose destination pipe is gone on arrival spills at the last pipe left on its path`() {
        val routers = place(0..4, chests = arrayOf(BlockPos(5, 64, 0)))
        sink(routers.last())
        send(routers.first(), ItemStack(Items.COBBLESTONE, 16))
        // The destination pipe at x = 4 is removed while the stack is on its way.
        level.removeBlock(BlockPos(4, 64, 0), false)
        TestMod.tick(server, 100)

        val spilled = level.allEntities.filterIsInstance<ItemEntity>().single()
        // All 16 spill at x = 3, the last pipe left on the path.
        assertEquals(16 to BlockPos(3, 64, 0), spilled.item.count to spilled.blockPosition())
    }

    @Test
    fun `a stack sent to a router whose chunk is unloaded leaves the caller's stack`() {
        val routers = place(12..19)
        sink(routers.last())
        // Chunk (1, 0) holds the sink's pipe at x = 19.
        level.unloadChunk(1, 0)
        val stack = ItemStack(Items.COBBLESTONE, 16)
        // All 16 are still taken from the stack even though the target chunk is unloaded.
        assertEquals(16, send(routers.first(), stack))
        assertTrue(stack.isEmpty)
    }

    @Test
    fun `the higher priority wins and among equal ones the nearer sink`() {
        val near = BlockPos(-1, 64, 0)
        val far = BlockPos(7, 64, 0)
        // The near chest at x = -1 is beside pipe 0 and the far chest at x = 7 is beside pipe 6,
        // so sending from pipe 2 is 2 steps from the near sink and 4 from the far one.
        val routers = place(0..6, chests = arrayOf(near, far))
        sink(routers.first())
        sink(routers.last())
        send(routers[2], ItemStack(Items.COBBLESTONE, 8))
        TestMod.tick(server, 100)
        // At equal priority 0, the nearer sink gets all 8.
        assertEquals(8 to 0, count(near) to count(far))

        // Priority 1 on the far sink outranks the nearer one at 0.
        sink(routers.last(), priority = 1)
        send(routers[2], ItemStack(Items.COBBLESTONE, 8))
        TestMod.tick(server, 100)
        assertEquals(8 to 8, count(near) to count(far))
    }

    @Test
    fun `nothing is sent to the origin's own sink nor through a sink made before the network changed`() {
        val chestPos = BlockPos(5, 64, 0)
        // The pipes run from -1 to 4, so the origin at index 1 is the pipe at x = 0.
        val routers = place(-1..4, chests = arrayOf(chestPos))
        val origin = routers[1]
        sink(routers.last())
        val own = ItemStack(Items.COBBLESTONE, 8)
        // Sending from the router that holds the only sink is accepted by nothing, so the stack
        // keeps all 8.
        assertEquals(0, send(routers.last(), own))
        assertEquals(8, own.count)

        // A removed pipe moves the change id on; a placed one merges the network into a new one.
        val stack = ItemStack(Items.COBBLESTONE, 8)
        // Taken before the removal, this sink is tied to the network as it was then.
        val beforeRemoval = origin.network.getItemStackSink(origin)
        level.removeBlock(BlockPos(-1, 64, 0), false)
        // Three ticks let the removal reach the network before the old sink is tried.
        TestMod.tick(server, 3)
        assertEquals(0, beforeRemoval.insert(stack))
        val beforeMerge = origin.network.getItemStackSink(origin)
        place(-1..-1)
        // place ticks the server, so the merge is done before this insert.
        assertEquals(0, beforeMerge.insert(stack))
        assertEquals(8, stack.count)
        TestMod.tick(server, 100)
        // After 100 ticks the chest is still empty, since neither stale sink sent anything.
        assertEquals(0, count(chestPos))
    }
}
