/*
 * Carries a block location and an NBT tag for the PDA debug screen between client and server. On
 * the client, a packet for the open PDAScreen at the same location either closes it, when the tag
 * is empty, or applies the tag as property updates. A non-empty update with no matching screen is
 * answered with an empty-tag packet. On the server, any packet of this type makes the debuggable
 * block entity at the location stop debugging for the sending player, whatever the tag holds.
 */
package network.rs485.nlp.packet

import dev.architectury.networking.NetworkManager
import java.util.function.Supplier
import net.minecraft.client.Minecraft
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.server.level.ServerPlayer
import net.neoforged.api.distmarker.Dist
import network.rs485.nlp.ModCommon
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.util.getBlockEntity
import network.rs485.nlp.client.gui.screen.PDAScreen
import network.rs485.nlp.debug.DebuggableEntity

/**
 * @property location location of the debugged block entity
 * @property updateTag CompoundTag with updated data. Is empty when player leaves the GUI.
 */
data class PDAUpdate(
    val location: Location,
    val updateTag: CompoundTag
) : NetworkPacket {

    /**
     * The write order must match decode: location first, then the NBT tag.
     */
    override fun encode(buffer: FriendlyByteBuf) {
        location.writeBuf(buffer)
        buffer.writeNbt(updateTag)
    }

    override fun handle(contextSupplier: Supplier<NetworkManager.PacketContext>) {
        val context = contextSupplier.get()
        when (context.env) {
            null -> throw NullPointerException("Invalid context")
            Dist.CLIENT -> {
                // The screen is looked up again inside the queued task, so a screen closed in the
                // meantime is skipped by the safe calls. With no matching screen, only a non-empty
                // update is answered, and an empty reply is never answered back.
                if (getClientPDAScreen() != null) context.queue {
                    if (updateTag.isEmpty()) getClientPDAScreen()?.onClose()
                    else getClientPDAScreen()?.updateProperties(updateTag)
                }
                else if (!updateTag.isEmpty()) ModCommon.NETWORK_CHANNEL.sendToServer(
                    PDAUpdate(location, CompoundTag())
                )
            }
            Dist.DEDICATED_SERVER -> {
                // The cast assumes the sender on the server is a ServerPlayer.
                val player = context.player as ServerPlayer
                context.queue {
                    // If the location holds no DebuggableEntity, the task ends without doing
                    // anything.
                    val blockEntity = player.level().getBlockEntity(location) as? DebuggableEntity
                        ?: return@queue
                    blockEntity.debugHandler?.stopDebugging(player)
                }
            }
        }
    }

    private fun getClientPDAScreen(): PDAScreen? {
        val screen = Minecraft.getInstance().screen
        // Both the screen type and its location must match; otherwise updates for other blocks are
        // ignored.
        return if (screen is PDAScreen && screen.loc == location) screen
        else null
    }

    companion object : NetworkPacketCompanion<PDAUpdate> {
        override fun decode(buffer: FriendlyByteBuf): PDAUpdate {
            val location = Location.fromBuf(buffer).getOrThrow()
            // A null tag is treated as a malformed packet instead of being passed on.
            val tag = buffer.readNbt() ?: throw IllegalStateException("Read null update tag")
            return PDAUpdate(location, tag)
        }
    }
}
