package network.rs485.nlp.fabric

import net.minecraft.class_1792
import net.minecraft.class_2248
import net.minecraft.class_2960
import net.minecraft.class_7923

object RegistryHelperImpl {
    /**
     * JvmStatic exposes each extension as a static method for Java callers.
     */
    @JvmStatic
    fun class_2248.identifier(): class_2960 = class_7923.field_41175.method_10221(this)

    @JvmStatic
    fun class_1792.identifier(): class_2960 = class_7923.field_41178.method_10221(this)
}
