package network.rs485.nlp.api.routing

import net.minecraft.world.item.ItemStack

/**
 * The way to hand items to a network at one of its pipes.
 */
fun interface ItemStackSink {
    /**
     * Routes as much of stack as the network takes, shrinks stack by it and returns that amount.
     */
    fun insert(stack: ItemStack): Int
}
