// Stand-in for Minecraft's net.minecraft.world.level.ItemLike (the host can't be had here): anything that has an item form.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
