// Stand-in for Minecraft's net.minecraft.world.item.Items (the host can't be had here): the vanilla items this mod uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = add("air", Blocks.AIR);
    public static final Item STONE = add("stone", Blocks.STONE);
    public static final Item COBBLESTONE = add("cobblestone", Blocks.COBBLESTONE);
    public static final Item CHEST = add("chest", Blocks.CHEST);

    private Items() {}

    private static Item add(String id, Block block) {
        return Registry.register(BuiltInRegistries.ITEM, new ResourceLocation(id), new BlockItem(block, new Item.Properties()));
    }
}
