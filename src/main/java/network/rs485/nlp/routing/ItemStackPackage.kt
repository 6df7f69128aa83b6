package network.rs485.nlp.routing

import net.minecraft.world.item.ItemStack

import network.rs485.nlp.api.routing.Package

/**
 * A stack of items on its way through a network. The stack is owned by the package: the sender
 * hands over a copy it no longer holds.
 */
data class ItemStackPackage(val stack: ItemStack) : Package<ItemStack> {
    /**
     * This is the held stack itself, not a copy, so changes to it change the package.
     */
    override val content: ItemStack
        get() = stack
}
