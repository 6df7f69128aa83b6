package network.rs485.nlp.inventory

import net.minecraft.core.Direction
import net.minecraft.world.Container
import net.minecraft.world.WorldlyContainer
import net.minecraft.world.item.ItemStack

import network.rs485.nlp.api.inventory.InventoryInteractor
import network.rs485.nlp.api.pipe.PipeEntity

/**
 * Moves stacks from a pipe into the inventories beside it. An inventory is entered through its
 * face towards the pipe, so a worldly container only offers the slots of that face.
 */
object DefaultInventoryInteractor : InventoryInteractor {
    override fun roomPerSide(pipeEntity: PipeEntity, stack: ItemStack): IntArray {
        // Indexed by get3DDataValue; sides without an inventory stay 0.
        val room = IntArray(Direction.values().size)
        pipeEntity.adjacentInventories.forEach { neighbor ->
            val face = neighbor.direction.opposite
            room[neighbor.direction.get3DDataValue()] =
                placeableSlots(neighbor.obj, face, stack).sumOf { roomInSlot(neighbor.obj, it, stack) }
        }
        return room
    }

    /**
     * Fills the inventories beside the pipe in side order and returns what is left.
     */
    override fun insertFromPipe(pipeEntity: PipeEntity, stack: ItemStack): ItemStack =
        pipeEntity.adjacentInventories.fold(stack) { rest, neighbor ->
            if (rest.isEmpty) rest else insert(neighbor.obj, rest, neighbor.direction.opposite)
        }

    override fun insertFromPipe(pipeEntity: PipeEntity, stack: ItemStack, direction: Direction): ItemStack {
        // With no inventory on that side, the stack comes back whole.
        val neighbor = pipeEntity.adjacentInventories.find { it.direction == direction } ?: return stack
        return insert(neighbor.obj, stack, direction.opposite)
    }

    private fun insert(container: Container, stack: ItemStack, face: Direction): ItemStack {
        // Works on a copy, so the caller's stack is left as it was.
        val rest = stack.copy()
        for (slot in placeableSlots(container, face, rest)) {
            // E.g. room for 10 in the slot with 16 left puts 10 there and keeps 6.
            val amount = minOf(roomInSlot(container, slot, rest), rest.count)
            if (amount > 0) {
                // The same item with the same tags is in the slot, or nothing is.
                container.setItem(slot, rest.copyWithCount(container.getItem(slot).count + amount))
                rest.shrink(amount)
            }
            if (rest.isEmpty) break
        }
        // Called even when nothing moved.
        container.setChanged()
        return rest
    }

    private fun placeableSlots(container: Container, face: Direction, stack: ItemStack): List<Int> =
        if (container is WorldlyContainer) {
            // A worldly container limits both which slots this face reaches and what each of them
            // takes through it.
            container.getSlotsForFace(face).filter { container.canPlaceItemThroughFace(it, stack, face) }
        } else {
            (0 until container.containerSize).toList()
        }.filter { container.canPlaceItem(it, stack) }

    private fun roomInSlot(container: Container, slot: Int, stack: ItemStack): Int {
        val present = container.getItem(slot)
        // The lower of the container's limit and the item's own limit.
        val limit = minOf(container.maxStackSize, stack.maxStackSize)
        return when {
            present.isEmpty -> limit
            // Coerced to 0, since a slot may already hold more than the limit.
            ItemStack.isSameItemSameTags(present, stack) -> (limit - present.count).coerceAtLeast(0)
            else -> 0
        }
    }
}
