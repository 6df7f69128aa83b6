package network.rs485.nlp.util

import kotlin.math.abs
import kotlin.math.sign
import kotlin.math.sqrt

/**
 * A stretch of a route from startDistance to endDistance over which the speed changes evenly, by
 * acceleration each tick, from startVelocity to endVelocity.
 */
data class MovementZone(
    val acceleration: Acceleration,
    val startDistance: Distance,
    val startVelocity: Velocity,
    val endDistance: Distance,
    val endVelocity: Velocity,
) {
    /**
     * The zone's length over the mean of its start and end speed.
     */
    val ticksToTravel: Ticks = (endDistance.value - startDistance.value).let { length ->
        if (length == 0.0) Ticks.ZERO else Ticks(2 * length / (startVelocity.value + endVelocity.value))
    }

    /**
     * Distance from startDistance after ticks in this zone, e.g. its length after ticksToTravel.
     * Ticks outside the zone are clamped to it.
     */
    fun calculateDistance(ticks: Ticks): Distance {
        // For a zero-length zone ticksToTravel is 0, so the result is always 0.
        val t = ticks.ticks.coerceIn(0.0, ticksToTravel.ticks)
        // s = v0·t + a·t²/2, e.g. v0 0.1, a 0.01 and t 10 give 1.0 + 0.5 = 1.5 blocks.
        return Distance(startVelocity.value * t + acceleration.value * t * t / 2)
    }

    /**
     * Speed after ticks in this zone; ticks outside the zone are clamped to it.
     */
    fun calculateVelocity(ticks: Ticks): Velocity =
        Velocity(startVelocity.value + acceleration.value * ticks.ticks.coerceIn(0.0, ticksToTravel.ticks))

    companion object {
        /**
         * Zones from startDistance to endDistance in which the speed goes towards targetVelocity by
         * the amount of acceleration each tick, whatever its sign, and holds once it is reached:
         * one zone if the speed never or only at the end reaches the target, otherwise a changing
         * zone and a holding one. Empty when endDistance is not past startDistance.
         */
        fun of(
            acceleration: Acceleration,
            startDistance: Distance,
            startVelocity: Velocity,
            endDistance: Distance,
            targetVelocity: Velocity,
        ): List<MovementZone> {
            val length = endDistance.value - startDistance.value
            if (length <= 0.0) return emptyList()
            val v0 = startVelocity.value
            val target = targetVelocity.value
            // The sign comes from the target, not from the given acceleration, e.g. 0.5 towards
            // 0.4 with 0.01 gives a = −0.01.
            val a = abs(acceleration.value) * sign(target - v0)
            // Already at the target, or no acceleration: one zone at constant speed.
            if (a == 0.0) return listOf(MovementZone(Acceleration(0.0), startDistance, startVelocity, endDistance, startVelocity))
            // v² = v0² + 2as, so the target is reached after this distance
            val reachedAfter = (target * target - v0 * v0) / (2 * a)
            // The target is not passed within the length, so there is one zone ending at √(v0² +
            // 2as), e.g. 0.1 over 1 block at 0.01 ends near 0.173.
            if (reachedAfter >= length) {
                val endVelocity = Velocity(sqrt(v0 * v0 + 2 * a * length))
                return listOf(MovementZone(Acceleration(a), startDistance, startVelocity, endDistance, endVelocity))
            }
            // e.g. 0.1 to 0.4 at 0.01 reaches the target after 7.5 blocks, and a 10-block stretch
            // then holds 0.4 for the last 2.5.
            val reached = Distance(startDistance.value + reachedAfter)
            return listOf(
                MovementZone(Acceleration(a), startDistance, startVelocity, reached, targetVelocity),
                MovementZone(Acceleration(0.0), reached, targetVelocity, endDistance, targetVelocity),
            )
        }

        /**
         * The tick each zone ends at, counted from the start of the first.
         */
        fun calculateZoneTickEnds(zones: List<MovementZone>): List<Ticks> =
            zones.runningFold(Ticks.ZERO) { end, zone -> end + zone.ticksToTravel }.drop(1)

        /**
         * Index of the zone in progress at ticks: the first whose end is later. Null past the end of
         * the last zone.
         */
        fun getProgressZoneIndex(zones: List<MovementZone>, tickEnds: List<Ticks>, ticks: Ticks): Int? =
            tickEnds.indexOfFirst { ticks < it }.takeIf { it in zones.indices }
    }
}
