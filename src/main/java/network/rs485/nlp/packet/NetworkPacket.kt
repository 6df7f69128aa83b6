package network.rs485.nlp.packet

import dev.architectury.networking.NetworkManager
import java.util.function.Supplier
import net.minecraft.network.FriendlyByteBuf

/**
 * A message on ModCommon.NETWORK_CHANNEL. Its class must have a companion that is a
 * [NetworkPacketCompanion], which decodes what [encode] wrote.
 */
interface NetworkPacket {
    /**
     * Must write exactly what the companion's decode reads, in the same order.
     */
    fun encode(buffer: FriendlyByteBuf)

    /**
     * Runs on the receiving side, on the network thread; work on the game goes through
     * PacketContext.queue.
     */
    fun handle(contextSupplier: Supplier<NetworkManager.PacketContext>)
}
