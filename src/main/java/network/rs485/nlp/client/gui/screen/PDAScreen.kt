package network.rs485.nlp.client.gui.screen

import net.minecraft.client.gui.GuiGraphics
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
    /**
     * Read from the menu each time, so it stays the pipe the menu was opened for.
     */
    val loc
        get() = menu.loc

    /**
     * The last properties received: each logic unit's properties under its unit id.
     */
    var properties = CompoundTag()
        /**
         * Replaced only through updateProperties.
         */
        private set

    fun updateProperties(tag: CompoundTag) {
        // Replaces the whole tag; units missing from the new tag drop off the screen.
        properties = tag
    }

    override fun getMenu() = menu

    /**
     * Draws the title and one line for each logic unit: its unit id and its properties.
     */
    override fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.render(graphics, mouseX, mouseY, partialTick)
        graphics.drawString(font, title, 8, 8, 0xFFFFFF)
        // One line per unit id below the title, e.g. the second id is drawn at y = 8 + 2 *
        // lineHeight.
        properties.allKeys.forEachIndexed { line, id ->
            graphics.drawString(font, "$id: ${properties.get(id)}", 8, 8 + (line + 1) * font.lineHeight, 0xFFFFFF)
        }
    }

    /**
     * The empty update tells the server to stop debugging for this player.
     */
    override fun onClose() {
        super.onClose()
        // Sent after super.onClose; the empty tag is the stop signal.
        ModCommon.NETWORK_CHANNEL.sendToServer(PDAUpdate(loc, CompoundTag()))
    }
}
