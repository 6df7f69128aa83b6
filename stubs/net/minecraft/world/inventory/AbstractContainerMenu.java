// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu (the host can't be had here): only the members this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }
    public abstract boolean stillValid(Player player);
    public abstract ItemStack quickMoveStack(Player player, int slot);
    public void removed(Player player) {}
}
