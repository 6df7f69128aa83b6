package network.rs485.nlp.debug

import net.minecraft.nbt.CompoundTag
import net.minecraft.server.level.ServerPlayer
import network.rs485.nlp.ModCommon
import network.rs485.nlp.entity.PipeBlockEntity
import network.rs485.nlp.packet.PDAUpdate

/**
 * Sends the players debugging [pipe] a PDAUpdate with its properties when they start and whenever
 * they change. The tag holds each logic unit's properties under its unit id.
 */
class DebugHandler(private val pipe: PipeBlockEntity) {
    /**
     * A set, so starting twice sends the properties again but keeps one entry.
     */
    private val players = mutableSetOf<ServerPlayer>()

    fun startDebugging(player: ServerPlayer) {
        players += player
        // Only the new player gets the current properties here.
        propertiesUpdate()?.let { ModCommon.NETWORK_CHANNEL.sendToPlayer(player, it) }
    }

    fun stopDebugging(player: ServerPlayer) {
        players -= player
    }

    fun onPropertiesChanged() {
        // No tag is built while nobody is watching.
        if (players.isEmpty()) return
        propertiesUpdate()?.let { ModCommon.NETWORK_CHANNEL.sendToPlayers(players, it) }
    }

    /**
     * Null for a pipe without logic units: an empty tag would close the player's PDA screen.
     */
    private fun propertiesUpdate(): PDAUpdate? {
        val tag = CompoundTag()
        // A pipe without a router gives an empty tag and so no update.
        pipe.getRouter()?.logicUnits?.forEach { tag.put(it.unitId.toString(), it.propertiesNbt) }
        return if (tag.isEmpty()) null else PDAUpdate(pipe.getLoc(), tag)
    }
}
