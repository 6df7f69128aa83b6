package network.rs485.nlp.util

import kotlin.math.abs

import net.minecraft.core.Direction
import net.minecraft.world.phys.Vec3

/**
 * The direction of the largest component, with its sign, e.g. (0.2, -3.0, 1.0) gives DOWN. Ties go
 * to x, then y; the zero vector gives EAST.
 */
val Vec3.direction: Direction
    get() = when {
        // The >= sends ties to x, e.g. (1.0, -1.0, 0.0) gives EAST.
        abs(x) >= abs(y) && abs(x) >= abs(z) -> if (x < 0) Direction.WEST else Direction.EAST
        // Reached only when x is not the largest; a tie between y and z goes to y.
        abs(y) >= abs(z) -> if (y < 0) Direction.DOWN else Direction.UP
        else -> if (z < 0) Direction.NORTH else Direction.SOUTH
    }
