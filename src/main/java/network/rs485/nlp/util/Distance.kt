package network.rs485.nlp.util

/**
 * A distance along a route, in blocks.
 */
@JvmInline
value class Distance(val value: Double) : Comparable<Distance> {
    override fun compareTo(other: Distance): Int = value.compareTo(other.value)

    /**
     * Compares with a plain Double, such as a segment length, without wrapping it.
     */
    operator fun compareTo(other: Double): Int = value.compareTo(other)

    /**
     * A plain Double, so the sum can be measured against the lengths of a route's segments.
     */
    operator fun plus(other: Distance): Double = value + other.value

    companion object {
        val ZERO = Distance(0.0)
    }
}
