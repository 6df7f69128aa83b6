package network.rs485.nlp.packet

import dev.architectury.networking.NetworkChannel

/**
 * Registers the packet class of each companion, the class the companion object is declared in,
 * so the channel finds the decoder by the class of a sent packet.
 */
fun NetworkChannel.registerAll(companions: List<NetworkPacketCompanion<out NetworkPacket>>) {
    companions.forEach { companion ->
        @Suppress("UNCHECKED_CAST")
        val packetClass = companion.javaClass.declaringClass as Class<NetworkPacket>
        register(packetClass, NetworkPacket::encode, companion::decode, NetworkPacket::handle)
    }
}
