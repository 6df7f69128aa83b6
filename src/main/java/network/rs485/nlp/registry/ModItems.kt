/*
 * Declares the pipe's block item and the PDA item in one deferred register, submitted by
 * register().
 */
package network.rs485.nlp.registry

import dev.architectury.registry.registries.DeferredRegister
import dev.architectury.registry.registries.RegistrySupplier
import net.minecraft.core.registries.Registries
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.Item
import network.rs485.nlp.ModCommon
import network.rs485.nlp.item.PdaItem

object ModItems {
    private val ITEMS = DeferredRegister.create(ModCommon.MOD_ID, Registries.ITEM)
    val PIPE: RegistrySupplier<BlockItem> = ITEMS.register("pipe") {
        // ModBlocks.PIPE.get() needs the block register already submitted when this supplier runs.
        BlockItem(ModBlocks.PIPE.get(), Item.Properties())
    }
    val PDA: RegistrySupplier<PdaItem> = ITEMS.register("pda") { PdaItem(Item.Properties()) }

    fun register() {
        ITEMS.register()
    }
}
