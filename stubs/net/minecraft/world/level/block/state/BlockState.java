// Stand-in for Minecraft's BlockState: one state per block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.*;

public class BlockState {
	private final Block block;

	public BlockState(Block block) { this.block = block; }

	public Block getBlock() { return block; }
	public boolean is(Block other) { return block == other; }
	public boolean hasBlockEntity() { return block instanceof EntityBlock; }
	public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}"; }
}
