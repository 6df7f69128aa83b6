// Stand-in for Minecraft's BlockItem.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) { super(properties); this.block = block; BY_BLOCK.put(block, this); }

	public InteractionResult useOn(UseOnContext context) {
		// Replaces the clicked block itself and uses up nothing, while Minecraft places beside it
		// and shrinks the stack.
		context.getLevel().setBlockAndUpdate(context.getClickedPos(), block.defaultBlockState());
		return InteractionResult.SUCCESS;
	}
}
