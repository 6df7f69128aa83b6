/*
 * Holds one motion segment, a distance range with an acceleration and a target velocity, and
 * converts it to and from NBT tags and network buffers as four doubles. Decoding goes through the
 * companion and returns a Result, so a bad record fails without throwing.
 */
package network.rs485.nlp.packet

import net.minecraft.nbt.CompoundTag
import net.minecraft.network.FriendlyByteBuf
import network.rs485.nlp.api.store.IStoreImmutable
import network.rs485.nlp.api.store.IStoreSafeDeserializer
import network.rs485.nlp.util.Acceleration
import network.rs485.nlp.util.Distance
import network.rs485.nlp.util.Velocity

data class VelocityInfo internal constructor(
    val startDistance: Distance,
    val endDistance: Distance,
    val acceleration: Acceleration,
    val targetVelocity: Velocity
) : IStoreImmutable {

    /**
     * These checks use Kotlin assert, which runs only when JVM assertions are enabled, so
     * otherwise out-of-range values pass.
     */
    init {
        assert(startDistance < endDistance)
        assert(targetVelocity.isPositive())
    }

    override fun writeNbt(tag: CompoundTag): CompoundTag {
        tag.putDouble("startDistance", startDistance.value)
        tag.putDouble("endDistance", endDistance.value)
        tag.putDouble("acceleration", acceleration.value)
        tag.putDouble("targetVelocity", targetVelocity.value)
        return tag
    }

    /**
     * The write order of start, end, acceleration and target must match the read order in fromBuf.
     */
    override fun writeBuf(buffer: FriendlyByteBuf): FriendlyByteBuf {
        buffer.writeDouble(startDistance.value)
        buffer.writeDouble(endDistance.value)
        buffer.writeDouble(acceleration.value)
        buffer.writeDouble(targetVelocity.value)
        return buffer
    }

    companion object : IStoreSafeDeserializer<VelocityInfo> {
        /**
         * runCatching also catches an AssertionError thrown from init and returns it as a failure.
         */
        override fun fromNbt(tag: CompoundTag): Result<VelocityInfo> = runCatching {
            VelocityInfo(
                startDistance = Distance(tag.getDouble("startDistance")),
                endDistance = Distance(tag.getDouble("endDistance")),
                acceleration = Acceleration(tag.getDouble("acceleration")),
                targetVelocity = Velocity(tag.getDouble("targetVelocity")),
            )
        }

        /**
         * Reads the four doubles in the order writeBuf wrote them.
         */
        override fun fromBuf(buffer: FriendlyByteBuf): Result<VelocityInfo> = runCatching {
            val startDistance = Distance(buffer.readDouble())
            val endDistance = Distance(buffer.readDouble())
            val acceleration = Acceleration(buffer.readDouble())
            val targetVelocity = Velocity(buffer.readDouble())
            VelocityInfo(startDistance, endDistance, acceleration, targetVelocity)
        }

    }
}
