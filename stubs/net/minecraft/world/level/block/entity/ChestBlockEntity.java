// Stand-in for Minecraft's ChestBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
	private final SimpleContainer items = new SimpleContainer(27);

	public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); }

	public int getContainerSize() { return 27; }
	public boolean isEmpty() { return items.isEmpty(); }
	public ItemStack getItem(int slot) { return items.getItem(slot); }
	/**
	 * Neither clamps the count nor calls setChanged, as Minecraft's chest does.
	 */
	public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }
	public void load(CompoundTag tag) { items.fromTag(tag.getList("Items", Tag.TAG_COMPOUND)); }
	protected void saveAdditional(CompoundTag tag) { tag.put("Items", items.createTag()); }
}
