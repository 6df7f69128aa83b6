package network.rs485.nlp.debug

import net.minecraft.world.entity.player.Player
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.item.ItemStack
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.registry.ModScreens

/**
 * The PDA's menu for the pipe at [loc]. It has no slots; the properties come by PDAUpdate.
 */
class PDAMenu(containerId: Int, val loc: Location) :
    AbstractContainerMenu(ModScreens.PDA_MENU.get(), containerId) {

    /**
     * Always valid: the menu holds no items, so there is nothing to guard.
     */
    override fun stillValid(player: Player) = true

    /**
     * No slots, so a shift-click moves nothing.
     */
    override fun quickMoveStack(player: Player, index: Int): ItemStack = ItemStack.EMPTY
}
