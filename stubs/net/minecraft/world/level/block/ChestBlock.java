// Stand-in for Minecraft's ChestBlock: single chests only.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlock extends Block implements EntityBlock {
	public ChestBlock(Properties properties) { super(properties); }

	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }

	public static Container getContainer(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean ignoreBlocked) {
		// ignoreBlocked is ignored here, while Minecraft returns null for a blocked chest and
		// joins double chests.
		return level.getBlockEntity(pos) instanceof ChestBlockEntity chest ? chest : null;
	}
}
