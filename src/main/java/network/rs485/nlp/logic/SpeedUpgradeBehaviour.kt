package network.rs485.nlp.logic

import net.minecraft.nbt.CompoundTag
import network.rs485.nlp.api.logic.Behaviour
import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.api.property.Property

/**
 * Speeds up packages passing the pipe: by the acceleration each tick, up to the target speed
 * (blocks per tick).
 */
object SpeedUpgradeBehaviour : Behaviour {
    private const val ACCELERATION = "acceleration"
    private const val TARGET_SPEED = "targetSpeed"

    /**
     * With the defaults, a package starting from rest gains 0.01 each tick and reaches 0.4 after
     * 40 ticks.
     */
    override val properties: List<Property<*>>
        get() = listOf(
            Property(ACCELERATION, 0.01, CompoundTag::putDouble, CompoundTag::getDouble),
            Property(TARGET_SPEED, 0.4, CompoundTag::putDouble, CompoundTag::getDouble),
        )

    /**
     * Both unchecked casts hold because the two properties are created with Double defaults.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAcceleration(unit: PipeLogicUnit) = unit.properties.getValue(ACCELERATION) as Property<Double>

    @Suppress("UNCHECKED_CAST")
    fun getTargetSpeed(unit: PipeLogicUnit) = unit.properties.getValue(TARGET_SPEED) as Property<Double>
}
