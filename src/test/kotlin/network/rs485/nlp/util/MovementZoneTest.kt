/*
 * Checks how MovementZone.of splits a stretch into zones, and that each zone's formulas reach its
 * stored end values.
 */
package network.rs485.nlp.util

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class MovementZoneTest {
    /**
     * Each zone's start tick, which is the previous zone's end or zero, must map to that zone's
     * index. The last end tick maps to no zone.
     */
    private fun assertConsistent(zones: List<MovementZone>) {
        val ends = MovementZone.calculateZoneTickEnds(zones)
        zones.forEachIndexed { i, zone ->
            assertEquals(zone.endDistance.value - zone.startDistance.value, zone.calculateDistance(zone.ticksToTravel).value, 1e-9)
            assertEquals(zone.endVelocity.value, zone.calculateVelocity(zone.ticksToTravel).value, 1e-9)
            val start = ends.getOrElse(i - 1) { Ticks.ZERO }
            assertEquals(i, MovementZone.getProgressZoneIndex(zones, ends, start))
        }
        assertNull(MovementZone.getProgressZoneIndex(zones, ends, ends.last()))
    }

    @Test
    fun `speeds up to the target and holds it`() {
        val zones = MovementZone.of(Acceleration(0.01), Distance(2.0), Velocity(0.1), Distance(12.0), Velocity(0.4))
        assertEquals(listOf(0.01, 0.0), zones.map { it.acceleration.value })
        // Using v² = v0² + 2ad, going from 0.1 to 0.4 at 0.01 takes (0.16 - 0.01) / 0.02 = 7.5, so
        // the zone ends at 2 + 7.5 = 9.5.
        assertEquals(9.5, zones[0].endDistance.value, 1e-9)
        assertEquals(0.4, zones[1].endVelocity.value)
        assertConsistent(zones)
    }

    @Test
    fun `slows down towards the target without reaching it on a short stretch`() {
        val zones = MovementZone.of(Acceleration(-0.0005), Distance.ZERO, Velocity(0.1), Distance(1.0), Velocity(0.05))
        assertEquals(1, zones.size)
        // 0.01 - 2 × 0.0005 × 1.0 = 0.009, so the speed at the end is still √0.009 ≈ 0.095, above
        // the 0.05 target, and no second zone is made.
        assertEquals(Math.sqrt(0.009), zones[0].endVelocity.value, 1e-12)
        assertConsistent(zones)
    }
}
