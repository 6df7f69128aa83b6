package network.rs485.nlp.registry

import architectury_inject_notlogisticspipes_common_1fbf1460b7ee45feac1f05d29d8c0c4c_298d28b51b2546a08c6c1b6f8eb3652b0be3debbed8813d1ddc55113f4da8527notlogisticspipes1011202commondevjar.PlatformMethods
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.Block

/**
 * Registry lookups done by the platform: the calls go to RegistryHelperImpl in the package of the
 * current platform target, e.g. network.rs485.nlp.fabric.
 */
object RegistryHelper {
    /**
     * Looked up by reflection once, on first use. The method must be static, because invoke passes
     * no receiver.
     */
    private val blockIdentifier by lazy {
        Class.forName("network.rs485.nlp.${PlatformMethods.getCurrentTarget()}.RegistryHelperImpl")
            .getMethod("identifier", Block::class.java)
    }

    /**
     * The impl must return a ResourceLocation, or this cast throws.
     */
    fun identifier(block: Block): ResourceLocation = blockIdentifier.invoke(null, block) as ResourceLocation
}
