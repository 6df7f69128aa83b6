/*
 * Describes an item box moving along a path of points, with its age and velocity settings, for
 * sending from one side to the client. The buffer constructor reads the fields in exactly the
 * order encode writes them, and decode just delegates to it. On the client, handle queues a call
 * to TravelingBox.updateOrCreate on the game thread. It passes the packet's fields and the time
 * the packet arrived.
 */
package network.rs485.nlp.packet

import dev.architectury.networking.NetworkManager
import java.util.function.Supplier
import kotlin.time.TimeSource
import net.minecraft.client.Minecraft
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.world.item.ItemStack
import net.minecraft.world.phys.Vec3
import net.neoforged.api.distmarker.Dist
import network.rs485.nlp.client.particle.TravelingBox
import network.rs485.nlp.util.Ticks

/**
 * The no-argument constructor gives defaults so the sender can fill in the fields before encoding.
 */
class TravelingBoxUpdate() : NetworkPacket {
    var id = 0L
    var age = 0
    var maxAge = 0
    var startVelocity: Double = 0.1
    var minVelocity: Double = 0.05
    var traveledPathTicks: Double = 0.0
    var path: List<Vec3> = listOf()
    var velocityInfos: List<VelocityInfo> = listOf()
    var itemStack: ItemStack = ItemStack.EMPTY

    /**
     * Set by encode to the byte count of the last write; this value is not sent.
     */
    var lastPacketSize = 0

    constructor(buffer: FriendlyByteBuf) : this() {
        id = buffer.readLong()
        age = buffer.readInt()
        maxAge = buffer.readInt()
        // traveledPathTicks is read before the velocities, which differs from the declaration
        // order but matches encode.
        traveledPathTicks = buffer.readDouble()
        startVelocity = buffer.readDouble()
        minVelocity = buffer.readDouble()
        // Each point is three doubles, so three points take a 4-byte count plus 72 bytes.
        val pathSize = buffer.readInt()
        path = List(pathSize) {
            Vec3(
                buffer.readDouble(), buffer.readDouble(), buffer.readDouble()
            )
        }
        val velocityInfosSize = buffer.readInt()
        velocityInfos = List(velocityInfosSize) {
            VelocityInfo.fromBuf(buffer).getOrThrow()
        }
        itemStack = buffer.readItem()
    }

    override fun encode(buffer: FriendlyByteBuf) {
        // Measuring from the current writer index counts only this packet's bytes; for example, an
        // index going from 10 to 150 gives 140.
        val startBytes = buffer.writerIndex()
        buffer.writeLong(id)
        buffer.writeInt(age)
        buffer.writeInt(maxAge)
        buffer.writeDouble(traveledPathTicks)
        buffer.writeDouble(startVelocity)
        buffer.writeDouble(minVelocity)
        buffer.writeInt(path.size)
        path.forEach { pos ->
            buffer.writeDouble(pos.x)
            buffer.writeDouble(pos.y)
            buffer.writeDouble(pos.z)
        }
        buffer.writeInt(velocityInfos.size)
        velocityInfos.forEach { velocityInfo -> velocityInfo.writeBuf(buffer) }
        buffer.writeItem(itemStack)
        lastPacketSize = buffer.writerIndex() - startBytes
    }

    override fun handle(contextSupplier: Supplier<NetworkManager.PacketContext>) {
        // Fewer than two points cannot describe a path, so the packet is dropped before any work
        // is done.
        if (path.size < 2) return // Packet does not make sense
        // The arrival time is taken before queueing, so the wait for the game thread is not
        // included.
        val packetArrivalTime = TimeSource.Monotonic.markNow()
        val context = contextSupplier.get()
        if (context.env == Dist.CLIENT) Minecraft.getInstance().execute {
            // The argument order here puts minVelocity before startVelocity.
            TravelingBox.updateOrCreate(
                id,
                packetArrivalTime,
                age,
                maxAge,
                minVelocity,
                startVelocity,
                velocityInfos,
                path,
                Ticks(traveledPathTicks),
                itemStack
            )
        }
    }

    companion object : NetworkPacketCompanion<TravelingBoxUpdate> {
        override fun decode(buffer: FriendlyByteBuf): TravelingBoxUpdate {
            return TravelingBoxUpdate(buffer)
        }
    }
}
