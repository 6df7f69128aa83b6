package network.rs485.nlp.packet

import dev.architectury.networking.NetworkManager
import java.util.function.Supplier
import net.minecraft.network.FriendlyByteBuf
import network.rs485.nlp.ModCommon
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.persistence.GlobalPipeStore
import network.rs485.nlp.routing.PipeRouterServer

/**
 * The logic units of the router at [location], sent both ways: the client's copy takes them, and
 * the server's router takes them, saves them with its network and sends them on to the players.
 */
data class LogicUnitsUpdate(
    val location: Location,
    val logicUnits: List<PipeLogicUnit>
) : NetworkPacket {

    override fun encode(buffer: FriendlyByteBuf) {
        location.writeBuf(buffer)
        // The count comes first and then each unit, which is what readCollection in decode
        // expects.
        buffer.writeCollection(logicUnits) { buf, unit -> unit.writeBuf(buf) }
    }

    override fun handle(contextSupplier: Supplier<NetworkManager.PacketContext>) {
        val context = contextSupplier.get()
        context.queue {
            // No router at the location (no pipe, or no client) drops the update.
            val router = ModCommon.getPipeRouter(context, location) ?: return@queue
            // Both sides replace the whole list rather than merging into it.
            router.logicUnits = logicUnits
            // Only the server saves and passes the update on. A client's copy stops here, so
            // receiving it never sends it again.
            if (router !is PipeRouterServer) return@queue
            val world = location.serverWorld ?: return@queue
            // Marks the stored networks as changed so the new units are written on the next save.
            GlobalPipeStore.getOrCreate(world.server).setDirty()
            // Every player in the world gets it, the sender included.
            ModCommon.NETWORK_CHANNEL.sendToPlayers(world.players(), this)
            // Called after the units are set, so the debug view reads the new values.
            router.pipe?.debugHandler?.onPropertiesChanged()
        }
    }

    companion object : NetworkPacketCompanion<LogicUnitsUpdate> {
        /**
         * Throws on a unit that does not decode, e.g. one with an unknown behaviour, so the whole
         * update is dropped.
         */
        override fun decode(buffer: FriendlyByteBuf): LogicUnitsUpdate {
            val location = Location.fromBuf(buffer).getOrThrow()
            val logicUnits = buffer.readCollection({ ArrayList(it) }) { buf ->
                PipeLogicUnit.fromBuf(buf).getOrThrow()
            }
            return LogicUnitsUpdate(location, logicUnits)
        }
    }
}
