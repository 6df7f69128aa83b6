package network.rs485.nlp.api.pipe

import net.minecraft.core.Direction
import net.minecraft.world.phys.Vec3

import network.rs485.nlp.api.routing.Router

/**
 * The router of one pipe, on the server or as the client's copy.
 */
interface PipeRouter : Router {
    val loc: Location
    val chunkLoc: ChunkLocation
    /**
     * A read-only list, so changing the logic units means assigning a new list.
     */
    var logicUnits: List<PipeLogicUnit>

    /**
     * The point on the face of the pipe's block towards direction, where a route enters or leaves
     * the pipe, e.g. UP of the pipe at (0, 0, 0) gives (0.5, 1.0, 0.5).
     */
    fun centerOffset(direction: Direction): Vec3 =
        loc.pos.center.add(Vec3.atLowerCornerOf(direction.normal).scale(0.5))
}
