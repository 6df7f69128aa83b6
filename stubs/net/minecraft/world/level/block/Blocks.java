// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
	public static final Block AIR = add("air", new Block(Properties.of()));
	public static final Block STONE = add("stone", new Block(Properties.of()));
	public static final Block COBBLESTONE = add("cobblestone", new Block(Properties.of()));
	public static final Block CHEST = add("chest", new ChestBlock(Properties.of()));

	private static Block add(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, new ResourceLocation(id), block); }
}
