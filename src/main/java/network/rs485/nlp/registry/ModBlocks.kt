/*
 * Declares the pipe block and its block entity type in two deferred registers. Their suppliers are
 * held until register() submits each register to the game.
 */
package network.rs485.nlp.registry

import dev.architectury.registry.registries.DeferredRegister
import dev.architectury.registry.registries.RegistrySupplier
import net.minecraft.core.registries.Registries
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockBehaviour
import network.rs485.nlp.ModCommon
import network.rs485.nlp.block.PipeBlock
import network.rs485.nlp.entity.PipeBlockEntity

object ModBlocks {
    private val BLOCKS = DeferredRegister.create(ModCommon.MOD_ID, Registries.BLOCK)
    private val BLOCK_ENTITY_TYPES = DeferredRegister.create(ModCommon.MOD_ID, Registries.BLOCK_ENTITY_TYPE)

    val PIPE: RegistrySupplier<PipeBlock> = BLOCKS.register("pipe") { PipeBlock(BlockBehaviour.Properties.of()) }
    val PIPE_BLOCK_ENTITY: RegistrySupplier<BlockEntityType<PipeBlockEntity>> = BLOCK_ENTITY_TYPES.register("pipe") {
        // The block entity type is valid only for the block given here. build(null) passes no data
        // fixer type.
        BlockEntityType.Builder.of(::PipeBlockEntity, PIPE.get()).build(null)
    }

    /**
     * Blocks first: the block entity type is built with the pipe block.
     */
    fun register() {
        BLOCKS.register()
        BLOCK_ENTITY_TYPES.register()
    }
}
