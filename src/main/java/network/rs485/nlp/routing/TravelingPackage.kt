package network.rs485.nlp.routing

import kotlin.math.ceil

import net.minecraft.core.Direction
import net.minecraft.world.phys.Vec3

import network.rs485.nlp.api.pipe.PipeRouter
import network.rs485.nlp.api.routing.Package
import network.rs485.nlp.api.routing.PackageDestination
import network.rs485.nlp.api.routing.Router
import network.rs485.nlp.util.MovementZone
import network.rs485.nlp.util.Ticks
import network.rs485.nlp.util.Velocity

/**
 * A package on its way along a router path, cut into one [RouteSection] per chunk. The progress
 * fields are advanced by the TravelStore, one server tick at a time.
 */
class TravelingPackage<S> private constructor(
    val pkg: Package<out S>,
    val destination: PackageDestination<S, PipeRouterServer>,
    val routers: List<PipeRouterServer>,
    val sections: List<RouteSection>,
) {
    /**
     * Ids count up from 0 across all packages.
     */
    val id = nextId++

    /**
     * Whole ticks the package needs from start to arrival, the lifetime of its box on clients.
     */
    val maxAge = ceil(sections.sumOf { it.zoneTickEnds.lastOrNull()?.ticks ?: 0.0 }).toInt()

    var age = 0
        private set
    var sectionIndex = 0
        private set

    /**
     * Ticks spent in the current section.
     */
    var sectionTicks = Ticks.ZERO
        private set

    val arrived
        get() = sectionIndex == sections.size

    /**
     * The side of the destination pipe whose inventory takes the content, null for any.
     */
    val side: Direction?
        get() = destination.side

    /**
     * Moves one tick on along the movement zones of the current section, into the next section
     * once they are done. A fast package may pass more than one short section in a tick.
     */
    fun advance() {
        age++
        sectionTicks += 1
        while (!arrived) {
            val section = sections[sectionIndex]
            val zoneIndex = MovementZone.getProgressZoneIndex(section.movementZones, section.zoneTickEnds, sectionTicks)
            // Still inside a zone of this section.
            if (zoneIndex != null) return
            // Carries the remainder, e.g. 5 ticks into a section of 3.5 ticks leaves 1.5 for the
            // next.
            sectionTicks -= section.zoneTickEnds.lastOrNull() ?: Ticks.ZERO
            sectionIndex++
        }
    }

    companion object {
        private var nextId = 0L

        fun <S> create(
            pkg: Package<out S>,
            destination: PackageDestination<S, PipeRouterServer>,
            routerPath: List<Router>,
            entryOffset: ((PipeRouter) -> Vec3)?,
        ): TravelingPackage<S> {
            // Every router on the path must be a PipeRouterServer, or this cast throws.
            val routers = routerPath.map { it as PipeRouterServer }
            // Consecutive routers of one chunk form a run; a path that leaves a chunk and comes
            // back gets a new run.
            val runs = mutableListOf<MutableList<PipeRouterServer>>()
            for (router in routers) {
                val lastRun = runs.lastOrNull()
                if (lastRun != null && lastRun.last().chunkLoc == router.chunkLoc) lastRun += router
                else runs += mutableListOf(router)
            }
            // With a side, the package ends at that side's offset; otherwise it ends at the center
            // of the destination's block.
            val exitPos = destination.side?.let { destination.router.centerOffset(it) }
                ?: destination.router.loc.pos.center
            // Only the first section starts here; each later section starts where the one before
            // it ended.
            var entryPos = entryOffset?.invoke(routers.first())
            // A package starts at 0.1 blocks per tick, and each later section starts at the end
            // speed of the one before.
            var entryVelocity = Velocity(0.1)
            val sections = runs.mapIndexed { idx, run ->
                // Sections meet halfway between the last router of a run and the first of the next.
                val exit = runs.getOrNull(idx + 1)
                    ?.let { run.last().loc.pos.center.add(it.first().loc.pos.center).scale(0.5) }
                    ?: exitPos
                RouteSection.create(run.first().chunkLoc, run, entryVelocity, exit, entryPos).also { section ->
                    entryPos = exit
                    // A section without movement zones passes its entry speed on unchanged.
                    section.movementZones.lastOrNull()?.let { entryVelocity = it.endVelocity }
                }
            }
            return TravelingPackage(pkg, destination, routers, sections)
        }
    }
}

private val PackageDestination<*, *>.side: Direction?
    get() = (this as? ItemStackDestination)?.side
