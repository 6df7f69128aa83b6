package network.rs485.nlp.block

import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.EntityBlock
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import network.rs485.nlp.entity.PipeBlockEntity
import network.rs485.nlp.entity.getPipeEntity

/**
 * The pipe block: its entity does the work, the block passes on what the level tells it.
 */
class PipeBlock(properties: BlockBehaviour.Properties) : Block(properties), EntityBlock {
    /**
     * Each placed pipe gets its own entity, which links to the router.
     */
    override fun newBlockEntity(pos: BlockPos, state: BlockState) = PipeBlockEntity(pos, state)

    override fun onPlace(state: BlockState, level: Level, pos: BlockPos, oldState: BlockState, movedByPiston: Boolean) {
        super.onPlace(state, level, pos, oldState, movedByPiston)
        // Nothing happens when there is no pipe entity at pos.
        level.getPipeEntity(pos)?.onNeighborsChanged()
    }

    override fun neighborChanged(
        state: BlockState,
        level: Level,
        pos: BlockPos,
        neighborBlock: Block,
        neighborPos: BlockPos,
        movedByPiston: Boolean,
    ) {
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, movedByPiston)
        // Any change beside the pipe may add or drop a connection; the entity tells the store only
        // when one does.
        level.getPipeEntity(pos)?.onNeighborsChanged()
    }

    /**
     * The pipe is destroyed before its entity leaves the level, unless the block stays a pipe.
     */
    override fun onRemove(state: BlockState, level: Level, pos: BlockPos, newState: BlockState, movedByPiston: Boolean) {
        // Before super, which removes the block entity. A change to another state of this block
        // keeps the router.
        if (!newState.`is`(this)) level.getPipeEntity(pos)?.onPipeDestroyed()
        super.onRemove(state, level, pos, newState, movedByPiston)
    }
}
