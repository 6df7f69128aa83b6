package network.rs485.nlp.packet

import net.minecraft.network.FriendlyByteBuf

/**
 * The companion object of a packet class: registerAll registers the class it is declared in.
 */
interface NetworkPacketCompanion<T : NetworkPacket> {
    /**
     * Reads the fields in the order encode wrote them.
     */
    fun decode(buffer: FriendlyByteBuf): T
}
