/*
 * Checks how RouteSection builds a path through client-side routers in one chunk: the route
 * points, its length, the movement zones and their tick ends. Routers sit one block apart along x
 * at y 64, and every section starts at velocity 0.1.
 */
package network.rs485.nlp.routing

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.Level
import network.rs485.nlp.TestMod
import network.rs485.nlp.api.pipe.ChunkLocation
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.client.PipeRouterClient
import network.rs485.nlp.logic.SpeedUpgradeBehaviour
import network.rs485.nlp.util.Velocity
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class RouteSectionTest {
    init {
        // A bare reference to the TestMod object makes sure it is initialized before any field
        // below is built.
        TestMod
    }

    private val chunkLoc = ChunkLocation(Level.OVERWORLD, ChunkPos(0, 0))
    private fun router(x: Int) = PipeRouterClient(Location(chunkLoc, BlockPos(x, 64, 0)))
    private val start = Velocity(0.1)

    @Test
    fun `one router gives a straight path from entry to exit and one drag zone`() {
        val a = router(0)
        // The route is expected to run from the fifth argument (west) to the fourth (east), two
        // points 1.0 apart.
        val section = RouteSection.create(chunkLoc, listOf(a), start, a.centerOffset(Direction.EAST), a.centerOffset(Direction.WEST))
        assertEquals(listOf(a.centerOffset(Direction.WEST), a.centerOffset(Direction.EAST)), section.route)
        assertEquals(1.0, section.length)
        assertEquals(1, section.movementZones.size)
        // With one zone, the single tick end equals that zone's ticks to travel.
        assertEquals(listOf(section.movementZones[0].ticksToTravel), section.zoneTickEnds)
    }

    @Test
    fun `two routers keep the turn and a speed upgrade gets its own zone`() {
        val a = router(0)
        val b = router(1).apply { logicUnits = listOf(PipeLogicUnit(0, setOf(SpeedUpgradeBehaviour))) }
        val exit = b.centerOffset(Direction.UP)
        val section = RouteSection.create(chunkLoc, listOf(a, b), start, exit, null)
        // The path turns up at b, so b's centre stays in the route. With no entry point given, the
        // route starts at a's centre.
        assertEquals(listOf(a.loc.pos.center, b.loc.pos.center, exit), section.route)
        val (drag, speedUp) = section.movementZones
        // 1.0 is the distance from a's centre to b's centre.
        assertEquals(1.0, drag.endDistance.value)
        assertEquals(0.01, speedUp.acceleration.value)
    }

    @Test
    fun `more routers in a line merge into one segment and one zone`() {
        val routers = (0..3).map(::router)
        val exit = routers.last().centerOffset(Direction.EAST)
        val section = RouteSection.create(chunkLoc, routers, start, exit, null)
        // The inner centres lie on the straight line, so only the first centre and the exit
        // remain.
        assertEquals(listOf(routers[0].loc.pos.center, exit), section.route)
        val zone = section.movementZones.single()
        assertEquals(4.0, zone.endDistance.value)
        assertEquals(4.0, zone.calculateDistance(zone.ticksToTravel).value, 1e-9)
        // The anchors still list every router's block, including those dropped from the route.
        assertEquals(routers.map { it.loc.pos }, section.anchors)
    }
}
