/*
 * Declares how a pipe entity hands item stacks to inventories, either to any side or to one
 * Direction, plus a per-side room query.
 */
package network.rs485.nlp.api.inventory

import net.minecraft.core.Direction
import net.minecraft.world.item.ItemStack

import network.rs485.nlp.api.pipe.PipeEntity

interface InventoryInteractor {
    fun roomPerSide(pipeEntity: PipeEntity, stack: ItemStack): IntArray
    fun insertFromPipe(pipeEntity: PipeEntity, stack: ItemStack): ItemStack
    fun insertFromPipe(pipeEntity: PipeEntity, stack: ItemStack, direction: Direction): ItemStack
}
