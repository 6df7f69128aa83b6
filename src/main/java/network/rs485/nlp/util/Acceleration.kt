package network.rs485.nlp.util

import kotlin.math.abs

/**
 * A change of speed in blocks per tick, each tick.
 */
@JvmInline
value class Acceleration(val value: Double) {
    /**
     * Equal but for rounding, within 1e-9.
     */
    fun isSimilar(other: Acceleration): Boolean = abs(value - other.value) <= 1e-9
}
