/*
 * Extension functions look up a block's or item's identifier in the game's built-in registries.
 */
package network.rs485.nlp.fabric

import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item
import net.minecraft.world.level.block.Block

object RegistryHelperImpl {
    @JvmStatic
    fun Block.identifier(): ResourceLocation = BuiltInRegistries.BLOCK.getKey(this)

    @JvmStatic
    fun Item.identifier(): ResourceLocation = BuiltInRegistries.ITEM.getKey(this)
}
