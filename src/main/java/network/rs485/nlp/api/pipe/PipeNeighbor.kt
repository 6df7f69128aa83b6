/*
 * Describes what sits on one side of a pipe: its direction, its location, an optional router
 * holder and an object of any type. inventoryOrNull resolves the block at that location into a
 * Container-typed neighbour. shortString and toString give compact log text naming the object's
 * class, or its location, and its router.
 */
package network.rs485.nlp.api.pipe

import net.minecraft.core.Direction
import net.minecraft.world.Container
import net.minecraft.world.WorldlyContainerHolder
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.ChestBlock

import network.rs485.nlp.api.routing.HoldsRouter
import network.rs485.nlp.api.util.getBlockEntity

/**
 * A typeless representation of a neighboring inventory, router or owner.
 *
 * TODO: map inventories
 * TODO: map router neighbors
 * TODO: map owner neighbors
 */
data class PipeNeighbor<T>(
    val direction: Direction,
    val location: Location,
    val routerHolder: HoldsRouter<*>?,
    val obj: T,
) {
    /**
     * Returns the neighbor if it is an inventory
     */
    fun inventoryOrNull() : PipeNeighbor<Container>? {
        // Returns null when the location has no server world.
        val world = location.serverWorld ?: return null
        val blockState = world.getBlockState(location.pos) ?: return null
        val block = blockState.block
        // Chests are handled first, with the flag passed as true, and this path runs even when a
        // router holder is present.
        if (block == Blocks.CHEST) {
            val inventory = ChestBlock.getContainer(block as ChestBlock, blockState, world, location.pos, true)
            return if (inventory != null) PipeNeighbor(direction, location, null, inventory) else null
        }
        // Apart from chests, a neighbour with a router holder yields null. Otherwise a
        // container-holding block is tried before its block entity.
        if (routerHolder == null) {
            if (block is WorldlyContainerHolder) {
                return PipeNeighbor(direction, location, null, block.getContainer(blockState, world, location.pos))
            }
            val blockEntity = getBlockEntity(world, location)
            if (blockEntity is Container) {
                return PipeNeighbor(direction, location, null, blockEntity)
            }
        }
        return null
    }

    fun shortString(): String {
        // Falls back to the location when obj is null.
        val typeStr = obj?.let { it::class.simpleName } ?: "at $location"
        val routerStr = routerHolder?.router?.let { "router=$it" } ?: ""
        return "<$typeStr>($routerStr)"

    }

    override fun toString(): String {
        return "PipeNeighbor${shortString()}"
    }
}
