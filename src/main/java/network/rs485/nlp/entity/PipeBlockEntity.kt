package network.rs485.nlp.entity

import kotlin.coroutines.CoroutineContext
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.Containers
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.chunk.LevelChunk
import network.rs485.nlp.ModCommon
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeEntity
import network.rs485.nlp.api.pipe.PipeNeighbor
import network.rs485.nlp.api.pipe.PipeNeighborUnknown
import network.rs485.nlp.api.pipe.isUnknown
import network.rs485.nlp.debug.DebugHandler
import network.rs485.nlp.debug.DebuggableEntity
import network.rs485.nlp.persistence.GlobalPipeStore
import network.rs485.nlp.registry.ModBlocks
import network.rs485.nlp.routing.PipeRouterServer

/**
 * The block entity of a pipe. On a server level it is linked to its router in the
 * [GlobalPipeStore], which outlives it when its chunk unloads.
 */
class PipeBlockEntity(pos: BlockPos, state: BlockState) :
    BlockEntity(ModBlocks.PIPE_BLOCK_ENTITY.get(), pos, state), PipeEntity, DebuggableEntity {
    /**
     * Null on the client and after the pipe is destroyed.
     */
    private var pipeRouter: PipeRouterServer? = null

    /**
     * Indexed by get3DDataValue. A side holding air stays null.
     */
    override val adjacentNeighbors: Array<PipeNeighbor<*>?> = arrayOfNulls(Direction.values().size)

    override val debugHandler = DebugHandler(this)

    override val dispatcherContext: CoroutineContext
        get() = ModCommon.serverContext.dispatcher

    override fun getRouter(): PipeRouterServer? = pipeRouter

    /**
     * Throws while the entity has no level.
     */
    override fun getLoc(): Location = Location(checkNotNull(level) { "$this has no level" }, blockPos)

    /**
     * Placing the pipe and loading its chunk both end here. The neighbours are read on the next
     * tick, when a loading chunk is complete.
     */
    override fun setLevel(level: Level) {
        super.setLevel(level)
        // Client entities get no router.
        if (level !is ServerLevel) return
        // getOrCreate finds the router left from before an unload, so a reloaded pipe links to it
        // again.
        pipeRouter = GlobalPipeStore.getOrCreate(level.server).getOrCreatePipeRouter(getLoc(), this)
        ModCommon.serverContext.schedule {
            // Skipped when the pipe was removed before the tick came.
            if (!isRemoved) onNeighborsChanged()
        }
    }

    /**
     * The router stays when the chunk unloads, but no longer points at this entity.
     */
    override fun setRemoved() {
        super.setRemoved()
        // Cleared only while the router still points at this entity, so a newer entity at the same
        // position keeps its link.
        pipeRouter?.takeIf { it.pipe === this }?.pipe = null
    }

    /**
     * A neighbour whose chunk is not loaded is unknown; a pipe neighbour holds its router.
     */
    override fun updateAdjacentCache(chunk: LevelChunk) {
        val level = level ?: return
        Direction.values().forEach { direction ->
            val pos = blockPos.relative(direction)
            val loc = Location(level, pos)
            // Positions inside the given chunk are read from it; others only when their chunk is
            // loaded.
            val view = if (ChunkPos(pos) == chunk.pos) chunk else loc.chunkLoc.loadedChunk
            adjacentNeighbors[direction.get3DDataValue()] = if (view == null) {
                PipeNeighborUnknown.create(direction, loc)
            } else {
                (view.getBlockEntity(pos) ?: view.getBlockState(pos).block.takeIf { it != Blocks.AIR })
                    ?.let { PipeNeighbor(direction, loc, it as? PipeBlockEntity, it) }
            }
        }
        // Completes the router's neighborsKnownJob once no side is unknown.
        if (adjacentNeighbors.none { it?.isUnknown() == true }) pipeRouter?.neighborsKnownJob?.complete()
    }

    /**
     * Reads the neighbours again and, when a pipe connection came or went, tells the store.
     */
    fun onNeighborsChanged() {
        val level = level as? ServerLevel ?: return
        // Compared by which sides hold a router, not by the neighbours themselves.
        val connectionsBefore = connections()
        updateAdjacentCache(level.getChunkAt(blockPos))
        if (connections() == connectionsBefore) return
        // A router that is no longer alive posts nothing.
        pipeRouter?.takeIf { it.isAlive }?.let { GlobalPipeStore.getOrCreate(level.server).postConnectionUpdate(it) }
    }

    /**
     * E.g. true only at index 1 when the only pipe neighbour is above.
     */
    private fun connections() = adjacentNeighbors.map { it?.routerHolder != null }

    /**
     * Removes the router; the neighbours then hear of it from the level and post their
     * connection updates.
     */
    override fun onPipeDestroyed() {
        // pipeRouter is cleared next, so no later call reaches the removed router.
        pipeRouter?.remove()
        pipeRouter = null
    }

    override fun spill(stack: ItemStack) {
        val center = blockPos.center
        // Dropped at the block's centre; without a level nothing happens.
        level?.let { Containers.dropItemStack(it, center.x, center.y, center.z, stack) }
    }
}
