/*
 * Using this item on a block whose entity is a DebuggableEntity with a debug handler opens the PDA
 * menu for that position, on the server only. The menu provider's extra data carries the location,
 * so the client can build a matching PDAMenu; the server builds its own from the same captured
 * location. The player is then registered with the handler. Any other case returns PASS and
 * changes nothing.
 */
package network.rs485.nlp.item

import dev.architectury.registry.menu.ExtendedMenuProvider
import dev.architectury.registry.menu.MenuRegistry
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.context.UseOnContext
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.debug.DebuggableEntity
import network.rs485.nlp.debug.PDAMenu

/**
 * Used on a pipe, opens the PDA screen for it and starts debugging it for the player.
 */
class PdaItem(properties: Item.Properties) : Item(properties) {
    override fun useOn(context: UseOnContext): InteractionResult {
        // The client's copy of the click passes, so the menu is opened and debugging started only
        // once, by the server.
        val world = context.level as? ServerLevel ?: return InteractionResult.PASS
        val player = context.player as? ServerPlayer ?: return InteractionResult.PASS
        val pipe = world.getBlockEntity(context.clickedPos) as? DebuggableEntity
        val debugHandler = pipe?.debugHandler ?: return InteractionResult.PASS
        val loc = Location(world, context.clickedPos)
        MenuRegistry.openExtendedMenu(player, object : ExtendedMenuProvider {
            override fun getDisplayName(): Component = Component.literal("PDA")

            override fun createMenu(containerId: Int, inventory: Inventory, player: Player) =
                PDAMenu(containerId, loc)

            // ModScreens' menu type reads exactly this back with Location.fromBuf, so both must
            // stay in step.
            override fun saveExtraData(buf: FriendlyByteBuf) {
                loc.writeBuf(buf)
            }
        })
        // Started after the screen is open, so the first update finds it.
        debugHandler.startDebugging(player)
        return InteractionResult.SUCCESS
    }
}
