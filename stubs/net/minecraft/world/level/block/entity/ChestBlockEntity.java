// Stand-in for Minecraft's net.minecraft.world.level.block.entity.ChestBlockEntity (the host can't be had here): 27 slots saved with the block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final SimpleContainer items = new SimpleContainer(27);

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); }

    @Override public int getContainerSize() { return items.getContainerSize(); }
    @Override public boolean isEmpty() { return items.isEmpty(); }
    @Override public ItemStack getItem(int slot) { return items.getItem(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); setChanged(); }
    @Override public ItemStack removeItem(int slot, int count) { setChanged(); return items.removeItem(slot, count); }
    @Override public void load(CompoundTag tag) { items.fromTag(tag.getList("Items", CompoundTag.TAG_COMPOUND)); }
    @Override protected void saveAdditional(CompoundTag tag) { tag.put("Items", items.createTag()); }
}
