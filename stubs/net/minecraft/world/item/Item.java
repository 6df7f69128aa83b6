// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
	public static final Map<Block, Item> BY_BLOCK = new ConcurrentHashMap<>();

	/**
	 * The properties are ignored here, so every item stacks to 64, unlike in Minecraft.
	 */
	public Item(Properties properties) {}

	public static int getId(Item item) { return item == null ? 0 : BuiltInRegistries.ITEM.getId(item); }
	public int getMaxStackSize() { return 64; }
	public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
	public Item asItem() { return this; }

	public static class Properties {}
}
