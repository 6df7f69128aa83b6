/*
 * Registers the PDA menu type and, on clients only, its screen. PdaItem opens the menu on the
 * server with the pipe location as extra data. This menu type reads the location back to build the
 * client's PDAMenu, and the screen factory shows that menu in a PDAScreen.
 */
package network.rs485.nlp.registry

import dev.architectury.platform.Platform
import dev.architectury.registry.menu.MenuRegistry
import dev.architectury.registry.registries.DeferredRegister
import dev.architectury.registry.registries.RegistrySupplier
import dev.architectury.utils.Env
import net.minecraft.core.registries.Registries
import net.minecraft.world.inventory.MenuType
import network.rs485.nlp.ModCommon
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.client.gui.screen.PDAScreen
import network.rs485.nlp.debug.PDAMenu

object ModScreens {
    private val MENUS = DeferredRegister.create(ModCommon.MOD_ID, Registries.MENU)

    /**
     * The client builds its PDAMenu from the location the server wrote as extra data.
     */
    val PDA_MENU: RegistrySupplier<MenuType<PDAMenu>> = MENUS.register("pda") {
        // getOrThrow throws when the location does not decode, so no menu is built.
        MenuRegistry.ofExtended { containerId, _, buf ->
            PDAMenu(containerId, Location.fromBuf(buf).getOrThrow())
        }
    }

    fun register() {
        MENUS.register()
        // Screens exist only on the client, so elsewhere the factory is left out.
        if (Platform.getEnvironment() == Env.CLIENT) {
            // The title and inventory are not used; PDAScreen takes only the menu.
            MenuRegistry.registerScreenFactory<PDAMenu, PDAScreen>(PDA_MENU.get()) { menu, _, _ ->
                PDAScreen(menu)
            }
        }
    }
}
