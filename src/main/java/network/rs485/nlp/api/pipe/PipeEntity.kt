package network.rs485.nlp.api.pipe

import kotlin.coroutines.CoroutineContext

import net.minecraft.world.Container
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.chunk.LevelChunk

import network.rs485.nlp.api.routing.HoldsRouter

/**
 * A pipe block entity.
 *
 * A [PipeEntity] must be linked to an underlying [PipeRouter].
 *
 * It should also cache its neighboring inventories and perform global
 * context options.
 *
 */
interface PipeEntity : HoldsRouter<PipeRouter> {
    /**
     * Returns null when no router is linked yet, so callers must handle an unlinked pipe even
     * though every pipe is expected to end up with one.
     */
    override fun getRouter(): PipeRouter?
    fun getLoc(): Location

    /**
     * Coroutine context used to dispatch pipe work.
     */
    val dispatcherContext: CoroutineContext

    /**
     * Adjacent neighbors.
     */
    val adjacentNeighbors: Array<PipeNeighbor<*>?>

    /**
     * Adjacent inventories.
     */
    val adjacentInventories: List<PipeNeighbor<Container>>
        get() = adjacentNeighbors.mapNotNull { it?.inventoryOrNull() }

    /**
     * Update caches and do work after the pipetile is set valid (essentially after being construction).
     */
    fun updateAdjacentCache(chunk: LevelChunk)

    /**
     * Do work when the pipe is destroyed.
     */
    fun onPipeDestroyed()

    /**
     * Yeet out the given stack.
     */
    fun spill(stack: ItemStack)
}
