/*
 * Sentinel obj for neighbours of unknown kind; isUnknown checks for it.
 */
package network.rs485.nlp.api.pipe

import net.minecraft.core.Direction

object PipeNeighborUnknown {
    fun create(direction: Direction, location: Location) = PipeNeighbor(direction, location, null, PipeNeighborUnknown)
}

fun <T> PipeNeighbor<T>.isUnknown() = obj == PipeNeighborUnknown
