// Stand-in for Minecraft's net.minecraft.world.item.ItemDisplayContext (the host can't be had here): only the constant this mod uses.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    FIXED
}
