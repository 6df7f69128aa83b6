/*
 * Sends LogicUnitsUpdate packets from the client side to a running server with one pipe at (0, 64,
 * 0). The server router must take the sent units and the pipe store must be marked dirty. The
 * units must then reach the client's router. Sending a unit whose behaviour was never registered
 * must throw and leave the server router's units empty.
 */
package network.rs485.nlp.packet

import net.minecraft.client.Minecraft
import net.minecraft.core.BlockPos
import net.minecraft.resources.ResourceKey
import net.minecraft.server.MinecraftServer
import network.rs485.nlp.ModCommon
import network.rs485.nlp.TestMod
import network.rs485.nlp.api.logic.Behaviour
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.logic.SinkBehaviour
import network.rs485.nlp.persistence.GlobalPipeStore
import network.rs485.nlp.registry.ModBlocks
import network.rs485.nlp.registry.ModRegistrars
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class LogicUnitsUpdateTest {
    private lateinit var server: MinecraftServer
    private lateinit var loc: Location

    @BeforeEach
    fun start() {
        server = TestMod.startServer()
        loc = Location(server.overworld(), BlockPos(0, 64, 0))
        server.overworld().setBlockAndUpdate(loc.pos, ModBlocks.PIPE.get().defaultBlockState())
        // The tick after placing gives the pipe a router in the store before the tests look it up.
        TestMod.tick(server, 1)
    }

    @AfterEach
    fun stop() = server.stop()

    /**
     * Null in gives null out, so a missing router fails the list comparisons instead of throwing.
     */
    private fun priorities(units: List<PipeLogicUnit>?) =
        units?.map { SinkBehaviour.getPriority(it).value }

    private fun serverUnits() = GlobalPipeStore.getOrCreate(server).getPipeRouter(loc)?.logicUnits

    @Test
    fun `units from the client replace the server router's, are saved and reach the client`() {
        // Saving first clears the store's dirty flag, so the isDirty check below comes from this
        // update.
        server.overworld().getDataStorage().save()
        val sink = PipeLogicUnit(0, setOf(SinkBehaviour))
        SinkBehaviour.getPriority(sink).value = 7
        ModCommon.NETWORK_CHANNEL.sendToServer(LogicUnitsUpdate(loc, listOf(sink)))
        TestMod.tick(server, 1)
        assertEquals(listOf(7), priorities(serverUnits()))
        assertTrue(GlobalPipeStore.getOrCreate(server).isDirty)
        // The client tick handles the units the server sent on.
        Minecraft.getInstance().tick()
        assertEquals(listOf(7), priorities(ModCommon.getClientPipeRouter(loc)?.logicUnits))
    }

    @Test
    fun `a unit with an unknown behaviour fails to decode and changes nothing`() {
        // Its key lies in the behaviour registry's namespace but is never registered there.
        val unknown = object : Behaviour {
            override val registryKey: ResourceKey<Behaviour> =
                ResourceKey.create(ModRegistrars.BEHAVIOUR_REGISTRY.key(), ModCommon.identifier("gone"))
            override val properties = emptyList<Nothing>()
        }
        // The throw comes out of sendToServer itself.
        assertThrows(IllegalStateException::class.java) {
            val unit = PipeLogicUnit(0, setOf(unknown))
            ModCommon.NETWORK_CHANNEL.sendToServer(LogicUnitsUpdate(loc, listOf(unit)))
        }
        TestMod.tick(server, 1)
        // An empty list rather than null: the router exists and took no units.
        assertEquals(emptyList<Int>(), priorities(serverUnits()))
    }
}
