/*
 * Round-trips one VelocityInfo with a negative acceleration through NBT and through a network
 * buffer, and expects an equal value back from each.
 */
package network.rs485.nlp.packet

import net.minecraft.nbt.CompoundTag
import net.minecraft.network.FriendlyByteBuf
import network.rs485.nlp.util.Acceleration
import network.rs485.nlp.util.Distance
import network.rs485.nlp.util.Velocity
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class VelocityInfoTest {
    @Test
    fun `reads back what it writes to NBT and to a buffer`() {
        val info = VelocityInfo(Distance(1.0), Distance(2.5), Acceleration(-0.01), Velocity(0.3))
        assertEquals(info, VelocityInfo.fromNbt(info.writeNbt(CompoundTag())).getOrThrow())
        assertEquals(info, VelocityInfo.fromBuf(info.writeBuf(FriendlyByteBuf())).getOrThrow())
    }
}
