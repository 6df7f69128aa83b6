// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType (the host can't be had here): identifies a kind of menu.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {}
