/*
 * Drives the client side of traveling boxes. Each test sends a TravelingBoxUpdate to the player,
 * ticks the client and inspects the TravelingBox particles in the particle engine. The tests cover
 * movement along the path, an update to an existing box by id, and removal at the path's end or
 * past the max age. They also cover a path too short to draw.
 */
package network.rs485.nlp.client.particle

import net.minecraft.client.Minecraft
import net.minecraft.client.particle.Particle
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.phys.Vec3
import network.rs485.nlp.ModCommon
import network.rs485.nlp.TestMod
import network.rs485.nlp.packet.TravelingBoxUpdate
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class TravelingBoxTest {
    private lateinit var server: MinecraftServer
    private val client get() = Minecraft.getInstance()
    private val start = Vec3(0.5, 64.5, 0.5)

    @BeforeEach
    fun start() {
        server = TestMod.startServer()
    }

    @AfterEach
    fun stop() = server.stop()

    /**
     * Only TravelingBox particles are kept, so other particles in the engine don't change the
     * counts.
     */
    private fun boxes() = client.particleEngine.particles.filterIsInstance<TravelingBox>()

    /**
     * Sends the update to the player and returns the boxes it created, after one client tick.
     * Negative ids: the server's packages count up from 0, and boxes outlive a test.
     */
    private fun send(id: Long, path: List<Vec3>, maxAge: Int = 200, traveledTicks: Double = 0.0):
            List<Particle> {
        val before = boxes()
        val update = TravelingBoxUpdate().apply {
            this.id = id
            this.maxAge = maxAge
            this.path = path
            traveledPathTicks = traveledTicks
            itemStack = ItemStack(Items.STONE, 3)
        }
        ModCommon.NETWORK_CHANNEL.sendToPlayer(client.serverPlayer, update)
        client.tick()
        // Taking away the boxes from before leaves only those this update created, so an update
        // for a known id yields none.
        return boxes() - before.toSet()
    }

    /**
     * The box's minimum x serves as its position, since the paths here run along x from the same
     * start.
     */
    private val Particle.pos get() = boundingBox.minX

    @Test
    fun `a box starts at the path start, moves each tick, is updated by id, removed at the end`() {
        val path = listOf(start, start.add(3.0, 0.0, 0.0))
        val box = send(-1, path).single()
        // After one client tick the box is 0.09 to 0.1 blocks along the 3-block path.
        assertTrue(box.pos - start.x in 0.09..0.1, "one tick from the start: ${box.pos}")
        client.tick()
        assertTrue(box.pos - start.x in 0.18..0.2, "two ticks from the start: ${box.pos}")

        // Resending id -1 with 20 traveled ticks creates nothing new; after the client tick the
        // existing box is at 21 ticks, about 21 * 0.095 ≈ 2 blocks in.
        assertEquals(emptyList<Particle>(), send(-1, path, traveledTicks = 20.0))
        assertTrue(box.pos - start.x in 1.8..2.0, "moved on to 21 ticks: ${box.pos}")
        // Twenty more ticks carry it past the 3-block end, so it is dead and gone from the engine.
        repeat(20) { client.tick() }
        assertFalse(box.isAlive)
        assertFalse(box in boxes())
    }

    @Test
    fun `a box is removed past its max age and its id then makes a new box`() {
        val path = listOf(start, start.add(0.0, 0.0, 10.0))
        val box = send(-2, path, maxAge = 3).single()
        // Four ticks pass the max age of 3 while the box is still far from the end of its 10-block
        // path.
        repeat(4) { client.tick() }
        assertFalse(box.isAlive)
        // Once the box has expired, the same id makes a new box instead of updating the old one.
        assertNotSame(box, send(-2, path).single())
    }

    @Test
    fun `a path of fewer than two points is dropped`() {
        assertEquals(emptyList<Particle>(), send(-3, listOf(start)))
    }
}
