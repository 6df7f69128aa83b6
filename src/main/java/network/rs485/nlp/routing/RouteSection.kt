/*
 * Builds one chunk's stretch of an item's route through pipes: a polyline of points, the movement
 * zones that set how speed changes along it, and the pipe block positions used as anchors. create
 * turns a router path into raw points and zones. It then passes the points through compressRoute,
 * which drops points where the direction does not change, and the zones through compressZones,
 * which merges neighbouring zones with similar acceleration. The constructor then derives zone
 * tick ends and route length from these compressed lists.
 */
package network.rs485.nlp.routing

import net.minecraft.core.BlockPos
import net.minecraft.world.phys.Vec3
import network.rs485.nlp.api.pipe.ChunkLocation
import network.rs485.nlp.api.pipe.PipeRouter
import network.rs485.nlp.logic.SpeedUpgradeBehaviour
import network.rs485.nlp.util.Acceleration
import network.rs485.nlp.util.Distance
import network.rs485.nlp.util.MovementZone
import network.rs485.nlp.util.Ticks
import network.rs485.nlp.util.Velocity
import network.rs485.nlp.util.direction

/**
 * zoneTickEnds and length default to values computed from the movementZones and route passed in,
 * so create never supplies them and they always follow the compressed data.
 */
data class RouteSection(
    val chunkLoc: ChunkLocation,
    val route: List<Vec3>,
    val movementZones: List<MovementZone>,
    val zoneTickEnds: List<Ticks> = MovementZone.calculateZoneTickEnds(movementZones),
    val length: Double = calculateRouteLength(route),
    val anchors: List<BlockPos>,
) {
    /**
     * Compares squared distances to each block's centre, which gives the same ordering as true
     * distances without a square root; minBy throws when anchors is empty, as it is for a section
     * built from zero routers.
     */
    fun getClosestAnchor(position: Vec3) = anchors.minBy { it.distToCenterSqr(position.x, position.y, position.z) }

    companion object {
        private fun calculateRouteLength(route: List<Vec3>): Double {
            // Sums the segment lengths, e.g. (0,0,0),(3,4,0),(3,4,2) gives 5 + 2 = 7; an empty or
            // one-point route has no pairs and yields 0.0.
            return route.zipWithNext { a, b -> a.distanceTo(b) }.sum()
        }

        /**
         * Zone used for every pipe without a speed upgrade: a fixed negative acceleration with a
         * fixed end velocity passed as the last argument.
         */
        private fun dragZone(startDistance: Distance, entryVelocity: Velocity, endDistance: Distance) =
            MovementZone.of(
                Acceleration(-0.0004687500000000001),
                startDistance,
                entryVelocity,
                endDistance,
                Velocity(0.05)
            )

        /**
         * Each router contributes the zones MovementZone.of returns for it; find takes the first
         * logic unit carrying SpeedUpgradeBehaviour, and that unit alone supplies acceleration and
         * target speed.
         */
        private fun toMovementZones(router: PipeRouter, offset: Distance, entryVelocity: Velocity): List<MovementZone> {
            val speedUpgradeLogic = router.logicUnits.find { SpeedUpgradeBehaviour in it.behaviours }
            // Every router's zone spans exactly one unit of distance from offset, whatever the
            // spacing of the pipe centres.
            val endDistance = Distance(offset.value + 1.0)
            return if (speedUpgradeLogic == null) {
                dragZone(offset, entryVelocity, endDistance)
            } else {
                MovementZone.of(
                    Acceleration(SpeedUpgradeBehaviour.getAcceleration(speedUpgradeLogic).value),
                    offset,
                    entryVelocity,
                    endDistance,
                    Velocity(SpeedUpgradeBehaviour.getTargetSpeed(speedUpgradeLogic).value),
                )
            }
        }

        /**
         * Keeps the start of each run of same-direction segments plus the path's last point; e.g.
         * (0,0,0),(1,0,0),(2,0,0),(2,1,0) becomes (0,0,0),(2,0,0),(2,1,0). A one-point path
         * returns just that point.
         */
        private fun compressRoute(path: List<Vec3>): List<Vec3> {
            if (path.isEmpty()) return emptyList()
            val resultList = mutableListOf<Vec3>()
            val compressorList = mutableListOf<Pair<Vec3, Vec3>>()
            // Compress equal directions, merge
            for (pair in path.zipWithNext()) {
                // A zero-length segment has no usable direction, so it is left out and never
                // splits a run.
                if (pair.first.distanceTo(pair.second) < 0.000001) continue
                if (compressorList.isEmpty()) {
                    compressorList += pair
                    continue
                }
                val last = compressorList.last()
                val current = pair
                // Only merge if it is the same direction
                val shouldCompress =
                        last.second.subtract(last.first).direction == current.second.subtract(current.first).direction
                // Direction is compared with the run's last segment, not its first.
                if (shouldCompress) {
                    compressorList += pair
                } else {
                    // A run is emitted only by its start point, because its end is the start of
                    // the next run or the final point added below.
                    resultList += compressorList.first().first
                    compressorList.clear()
                    compressorList += pair
                }
            }
            if (compressorList.isNotEmpty())
                resultList += compressorList.first().first
            // add last item
            return resultList + path.last()
        }

        /**
         * Merges each run of consecutive zones whose accelerations are similar, always comparing
         * against the run's latest zone, into one zone. That zone takes the first zone's
         * acceleration, start distance and start velocity, and the last zone's end distance and
         * end velocity. Empty input gives an empty list.
         */
        private fun compressZones(movementZones: List<MovementZone>): List<MovementZone> {
            val resultList = mutableListOf<MovementZone>()
            val compressorList = mutableListOf<MovementZone>()
            // Merge consecutive zones with similar acceleration
            for (zone in movementZones) {
                if (compressorList.isEmpty()) {
                    compressorList += zone
                    continue
                }
                val last = compressorList.last()
                val current = zone
                val shouldCompress = last.acceleration.isSimilar(current.acceleration)
                if (shouldCompress) {
                    compressorList += zone
                } else {
                    resultList += MovementZone(
                        compressorList.first().acceleration,
                        compressorList.first().startDistance,
                        compressorList.first().startVelocity,
                        compressorList.last().endDistance,
                        compressorList.last().endVelocity
                    )
                    compressorList.clear()
                    compressorList += zone
                }
            }
            if (compressorList.isNotEmpty())
                resultList += MovementZone(
                    compressorList.first().acceleration,
                    compressorList.first().startDistance,
                    compressorList.first().startVelocity,
                    compressorList.last().endDistance,
                    compressorList.last().endVelocity
                )
            return resultList
        }

        /**
         * Comparing squared distances keeps the ordering of real distances; on a tie the path goes
         * via the centre.
         */
        private fun combinePositionsToPath(entryPos: Vec3?, centerPos: Vec3, exitPos: Vec3) =
            // If we have an entry position
            if (entryPos != null)
            // Whether the exit position is closer to the entry position, or the center position
                if (exitPos.distanceToSqr(entryPos) < exitPos.distanceToSqr(centerPos))
                // Then we can save space, by not taking the detour via the center
                    listOf(entryPos, exitPos)
                else
                // If its easier to follow with using a via point, via the center
                    listOf(entryPos, centerPos, exitPos)
            else
            // Without an entry point there is no question, how to navigate this section
                listOf(centerPos, exitPos)

        /**
         * With zero routers the section has no route, zones or anchors. With one router the route
         * is built around that pipe's centre. With more routers, zones are laid out along the
         * chain of pipe centres.
         */
        fun create(
            chunkLoc: ChunkLocation,
            routerPath: List<PipeRouter>,
            entryVelocity: Velocity,
            exitPos: Vec3,
            entryPos: Vec3?,
        ): RouteSection {
            val path: List<Vec3>
            val movementZones: List<MovementZone>
            val anchors: List<BlockPos>
            when (routerPath.size) {
                0 -> {
                    path = emptyList()
                    movementZones = emptyList()
                    anchors = emptyList()
                }
                1 -> {
                    val pipeRouter = routerPath.first()
                    val pos3d = pipeRouter.loc.pos.center!!
                    // Movement route
                    path = combinePositionsToPath(entryPos, pos3d, exitPos)
                    // Speed zones
                    movementZones = toMovementZones(pipeRouter, Distance.ZERO, entryVelocity)
                    anchors = listOf(pipeRouter.loc.pos)
                }
                else -> {
                    // Only checked when assertions are enabled; the when branch already guarantees
                    // at least two routers.
                    assert(routerPath.size > 1)
                    // Starting from the first centre gives the first router an offset of 0, so
                    // distances are measured from the first centre rather than from entryPos.
                    var lastPos = routerPath.first().loc.pos.center
                    var lastVelocity = entryVelocity
                    var offset = 0.0
                    movementZones = routerPath.flatMap { router ->
                        val center = router.loc.pos.center
                        val previous = lastPos
                        lastPos = center
                        // Offsets accumulate centre-to-centre distances, e.g. three adjacent pipes
                        // get 0, 1 and 2, so their one-unit zones meet end to end.
                        offset += previous.distanceTo(center)
                        val newZones = toMovementZones(router, Distance(offset), lastVelocity)
                        // Chains speed, so the next router's zone starts at the velocity this
                        // router's last zone ends with; a router yielding no zones leaves it
                        // unchanged.
                        newZones.lastOrNull()?.let { lastVelocity = it.endVelocity }
                        newZones
                    }
                    val positions = routerPath.map { it.loc.pos.center }
                    // The first centre is skipped when the second centre lies nearer the entry
                    // point than the first centre, and the path then runs straight from entryPos
                    // to the second centre.
                    path =
                        // We yield the first position always
                        combinePositionsToPath(entryPos, positions[0], positions[1]) +
                                // The first two positions are already covered, continue with the remaining centers
                                positions.drop(2) +
                                exitPos
                    anchors = routerPath.map { it.loc.pos }
                }
            }
            // Passing compressed lists means length and zoneTickEnds are computed from the
            // compressed route and zones.
            return RouteSection(
                chunkLoc = chunkLoc,
                compressRoute(path),
                compressZones(movementZones),
                anchors = anchors,
            )
        }
    }
}
