package network.rs485.nlp.logic

import net.minecraft.nbt.CompoundTag
import network.rs485.nlp.api.logic.Behaviour
import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.api.property.Property

/**
 * Takes items from the network; among sinks a higher priority is served first.
 */
object SinkBehaviour : Behaviour {
    private const val PRIORITY = "priority"

    override val properties: List<Property<*>>
        get() = listOf(Property(PRIORITY, 0, CompoundTag::putInt, CompoundTag::getInt))

    /**
     * The unchecked cast holds because the property under this key is created with an Int default.
     */
    @Suppress("UNCHECKED_CAST")
    fun getPriority(unit: PipeLogicUnit) = unit.properties.getValue(PRIORITY) as Property<Int>
}
