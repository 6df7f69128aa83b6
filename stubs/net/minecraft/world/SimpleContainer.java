// Stand-in for Minecraft's net.minecraft.world.SimpleContainer (the host can't be had here): a plain list of stacks.
package net.minecraft.world;

import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return items.length; }
    @Override public boolean isEmpty() { return Arrays.stream(items).allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return items[slot]; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    @Override public ItemStack removeItem(int slot, int count) { return items[slot].isEmpty() ? ItemStack.EMPTY : items[slot].split(count); }
    @Override public void setChanged() {}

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
