// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.*;

public final class Items {
	public static final Item AIR = add("air", Blocks.AIR);
	public static final Item STONE = add("stone", Blocks.STONE);
	public static final Item COBBLESTONE = add("cobblestone", Blocks.COBBLESTONE);
	public static final Item CHEST = add("chest", Blocks.CHEST);

	/**
	 * Every item is a BlockItem here, air included, while Minecraft's air is an AirItem.
	 */
	private static Item add(String id, Block block) { return Registry.register(BuiltInRegistries.ITEM, new ResourceLocation(id), new BlockItem(block, new Item.Properties())); }
}
