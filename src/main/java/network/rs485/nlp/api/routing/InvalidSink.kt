package network.rs485.nlp.api.routing

import net.minecraft.world.item.ItemStack

/**
 * Handed out for an origin that cannot route, e.g. a removed router: takes nothing.
 */
object InvalidSink : ItemStackSink {
    /**
     * Leaves the stack unchanged, so the caller keeps all of it.
     */
    override fun insert(stack: ItemStack): Int = 0
}
