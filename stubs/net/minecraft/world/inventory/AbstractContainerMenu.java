// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	private final MenuType<?> type;

	/**
	 * The containerId is ignored here, while Minecraft keeps it to sync the menu.
	 */
	protected AbstractContainerMenu(MenuType<?> type, int containerId) { this.type = type; }

	public MenuType<?> getType() { return type; }
	public abstract boolean stillValid(Player player);
	public abstract ItemStack quickMoveStack(Player player, int slot);
	public void removed(Player player) {}
}
