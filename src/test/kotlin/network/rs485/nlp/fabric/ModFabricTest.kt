/*
 * Starts a server through TestMod and checks what the fabric initializer and the server start set
 * up. The behaviours and the pipe block must be registered under the mod's identifiers. The
 * network channel must accept the three packet classes in their directions. The server context's
 * job must be active and the pipe store must have finished loading. After the stop, reading the
 * server context must throw.
 */
package network.rs485.nlp.fabric

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import network.rs485.nlp.ModCommon
import network.rs485.nlp.TestMod
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.logic.SinkBehaviour
import network.rs485.nlp.logic.SpeedUpgradeBehaviour
import network.rs485.nlp.packet.LogicUnitsUpdate
import network.rs485.nlp.packet.PDAUpdate
import network.rs485.nlp.packet.TravelingBoxUpdate
import network.rs485.nlp.persistence.GlobalPipeStore
import network.rs485.nlp.registry.ModBlocks
import network.rs485.nlp.registry.ModRegistrars
import network.rs485.nlp.registry.RegistryHelper
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ModFabricTest {
    @Test
    fun `the fabric initializer registers the mod and the server start sets it going`() {
        val server = TestMod.startServer()
        try {
            // assertSame checks that the registry returns the behaviour objects themselves.
            assertSame(SinkBehaviour, ModRegistrars.BEHAVIOUR_REGISTRY[ModCommon.identifier("sink")])
            assertSame(SpeedUpgradeBehaviour, ModRegistrars.BEHAVIOUR_REGISTRY[ModCommon.identifier("speed_upgrade")])
            assertEquals(ModCommon.identifier("pipe"), RegistryHelper.identifier(ModBlocks.PIPE.get()))
            // the channel throws on a packet class it does not know
            val loc = Location(server.overworld(), BlockPos.ZERO)
            ModCommon.NETWORK_CHANNEL.sendToServer(LogicUnitsUpdate(loc, emptyList()))
            ModCommon.NETWORK_CHANNEL.sendToServer(PDAUpdate(loc, CompoundTag()))
            // TravelingBoxUpdate goes the other way, to the world's single player.
            ModCommon.NETWORK_CHANNEL.sendToPlayer(server.overworld().players().single(), TravelingBoxUpdate())
            assertTrue(ModCommon.serverContext.serverJob.isActive)
            // made at level load, so its five start-up ticks are over
            assertTrue(GlobalPipeStore.getOrCreate(server).pipesLoadedAndInitialized.isCompleted)
        } finally {
            server.stop()
        }
        // This sits outside the try so it runs after the stop, when no server context is left.
        assertThrows<IllegalStateException> { ModCommon.serverContext }
    }
}
