package network.rs485.nlp.client.gui.screen

import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.inventory.MenuAccess
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.chat.Component
import network.rs485.nlp.ModCommon
import network.rs485.nlp.debug.PDAMenu
import network.rs485.nlp.packet.PDAUpdate

/**
 * Shows the debugged properties of the pipe at [loc], as the server sends them.
 */
class PDAScreen(private val menu: PDAMenu) : Screen(Component.literal("PDA")), MenuAccess<PDAMenu> {
    val loc
        get() = menu.loc

    /**
     * The last properties received: each logic unit's properties under its unit id.
     */
    var properties = CompoundTag()
        private set

    fun updateProperties(tag: CompoundTag) {
        properties = tag
    }

    override fun getMenu() = menu

    /**
     * The empty update tells the server to stop debugging for this player.
     */
    override fun onClose() {
        super.onClose()
        ModCommon.NETWORK_CHANNEL.sendToServer(PDAUpdate(loc, CompoundTag()))
    }
}
