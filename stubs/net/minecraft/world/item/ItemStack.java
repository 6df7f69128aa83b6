// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import static net.minecraft.core.registries.BuiltInRegistries.ITEM;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);
	private final Item item;
	private int count;

	public ItemStack(ItemLike item) { this(item, 1); }
	public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }

	public static ItemStack of(CompoundTag tag) { return tag.contains("id") ? new ItemStack(ITEM.get(new ResourceLocation(tag.getString("id"))), tag.getInt("Count")) : EMPTY; }
	/**
	 * Compares only the items, while Minecraft also requires matching tags.
	 */
	public static boolean isSameItemSameTags(ItemStack a, ItemStack b) { return a.is(b.getItem()); }
	public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public boolean is(Item other) { return getItem() == other; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void grow(int n) { count += n; }
	public void shrink(int n) { count -= n; }
	public int getMaxStackSize() { return getItem().getMaxStackSize(); }
	/**
	 * Always 0 here, while Minecraft reads the stack's damage.
	 */
	public int getDamageValue() { return 0; }
	public ItemStack copy() { return copyWithCount(count); }
	public ItemStack copyWithCount(int n) { return isEmpty() ? EMPTY : new ItemStack(item, n); }

	public ItemStack split(int n) {
		ItemStack part = copyWithCount(Math.min(n, getCount()));
		shrink(part.getCount());
		return part;
	}

	public CompoundTag save(CompoundTag tag) {
		tag.putString("id", ITEM.getKey(getItem()).toString());
		tag.putInt("Count", getCount());
		return tag;
	}

	public String toString() { return getCount() + " " + ITEM.getKey(getItem()); }
}
