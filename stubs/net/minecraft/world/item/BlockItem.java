// Stand-in for Minecraft's net.minecraft.world.item.BlockItem (the host can't be had here): an item placing its block where it is used.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        context.getLevel().setBlockAndUpdate(context.getClickedPos(), block.defaultBlockState());
        return InteractionResult.SUCCESS;
    }
}
