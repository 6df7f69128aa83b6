/*
 * Wraps a fractional tick count in an inline value class so that tick sums, differences and
 * ordering stay typed, and converts a Duration at 20 ticks per second.
 */
package network.rs485.nlp.util

import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * A span of server ticks, with fractions: 20 ticks make a second.
 */
@JvmInline
value class Ticks(val ticks: Double) : Comparable<Ticks> {
    operator fun plus(other: Ticks) = Ticks(ticks + other.ticks)

    operator fun plus(other: Int) = Ticks(ticks + other)

    operator fun minus(other: Ticks) = Ticks(ticks - other.ticks)

    override fun compareTo(other: Ticks): Int = ticks.compareTo(other.ticks)

    companion object {
        val ZERO = Ticks(0.0)

        // For example, 1.5 seconds gives 1.5 * 20 = 30.0 ticks.
        fun ofDuration(duration: Duration) = Ticks(duration.toDouble(DurationUnit.SECONDS) * 20)
    }
}
