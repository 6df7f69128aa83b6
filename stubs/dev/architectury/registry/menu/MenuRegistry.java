// Stand-in for Architectury's MenuRegistry.
package dev.architectury.registry.menu;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;

public final class MenuRegistry {
	private static final Map<MenuType<?>, ExtendedMenuTypeFactory<?>> MENUS = new ConcurrentHashMap<>();
	private static final Map<MenuType<?>, ScreenFactory<?, ?>> SCREENS = new ConcurrentHashMap<>();
	private static final AtomicInteger IDS = new AtomicInteger();

	public static <T extends AbstractContainerMenu> MenuType<T> ofExtended(ExtendedMenuTypeFactory<T> factory) {
		MenuType<T> type = new MenuType<>();
		MENUS.put(type, factory);
		return type;
	}

	public static <H extends AbstractContainerMenu, S extends Screen & MenuAccess<H>> void registerScreenFactory(MenuType<? extends H> type, ScreenFactory<H, S> factory) {
		SCREENS.put(type, factory);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void openExtendedMenu(ServerPlayer player, ExtendedMenuProvider provider) {
		if (player.containerMenu != null) player.closeContainer();
		int id = IDS.incrementAndGet();
		AbstractContainerMenu menu = provider.createMenu(id, player.getInventory(), player);
		if (menu == null) return;
		player.containerMenu = menu;
		FriendlyByteBuf buf = new FriendlyByteBuf();
		provider.saveExtraData(buf);
		Minecraft client = Minecraft.instance;
		// Only the local client's own player gets a client menu and screen here, whereas
		// Architectury sends an open-menu packet to any player.
		if (client == null || client.serverPlayer != player) return;
		Inventory inventory = client.player.getInventory();
		AbstractContainerMenu clientMenu = client.player.containerMenu = MENUS.get(menu.getType()).create(id, inventory, buf);
		ScreenFactory screens = SCREENS.get(menu.getType());
		if (screens != null) client.setScreen(screens.create(clientMenu, inventory, provider.getDisplayName()));
	}

	public interface ExtendedMenuTypeFactory<T extends AbstractContainerMenu> {
		T create(int id, Inventory inventory, FriendlyByteBuf buf);
	}

	public interface ScreenFactory<H extends AbstractContainerMenu, S extends Screen & MenuAccess<H>> {
		S create(H menu, Inventory inventory, Component title);
	}
}
