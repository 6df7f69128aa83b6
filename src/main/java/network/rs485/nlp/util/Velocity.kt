package network.rs485.nlp.util

/**
 * A speed in blocks per tick.
 */
@JvmInline
value class Velocity(val value: Double) {
    /**
     * The speed in blocks per tick.
     */
    val mps: Double
        get() = value

    /**
     * Zero, negative speeds and NaN all give false.
     */
    fun isPositive(): Boolean = value > 0.0
}
