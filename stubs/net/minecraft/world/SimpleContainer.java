// Stand-in for Minecraft's SimpleContainer.
package net.minecraft.world;

import java.util.Arrays;
import net.minecraft.nbt.*;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final ItemStack[] items;

	public SimpleContainer(int size) { Arrays.fill(items = new ItemStack[size], ItemStack.EMPTY); }

	public int getContainerSize() { return items.length; }
	public boolean isEmpty() { return Arrays.stream(items).allMatch(ItemStack::isEmpty); }
	/**
	 * A slot out of range throws here, while Minecraft's SimpleContainer returns the empty stack.
	 */
	public ItemStack getItem(int slot) { return items[slot]; }
	public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
	/**
	 * Does nothing here, while Minecraft's SimpleContainer notifies its listeners.
	 */
	public void setChanged() {}

	public ListTag createTag() {
		ListTag list = new ListTag();
		for (int i = 0; i < items.length; i++) {
			if (items[i].isEmpty()) continue;
			CompoundTag tag = items[i].save(new CompoundTag());
			tag.putInt("Slot", i);
			list.add(tag);
		}
		return list;
	}

	public void fromTag(ListTag list) {
		Arrays.fill(items, ItemStack.EMPTY);
		for (Tag t : list) items[((CompoundTag) t).getInt("Slot")] = ItemStack.of((CompoundTag) t);
	}
}
