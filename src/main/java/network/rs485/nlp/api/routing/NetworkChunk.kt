package network.rs485.nlp.api.routing

import net.minecraft.core.BlockPos

import network.rs485.nlp.api.pipe.ChunkLocation
import network.rs485.nlp.api.pipe.Location

/**
 * The pipe positions of one network in one chunk.
 */
class NetworkChunk(val chunkLoc: ChunkLocation) {
    /**
     * A set, so adding the same position twice keeps one entry and the second add returns false.
     */
    private val positions = mutableSetOf<BlockPos>()

    fun add(pos: BlockPos): Boolean = positions.add(pos)

    operator fun contains(pos: BlockPos): Boolean = pos in positions

    /**
     * True when at least one of the positions was removed.
     */
    fun removeAll(positions: Collection<BlockPos>): Boolean = this.positions.removeAll(positions)

    fun removeAll(predicate: (BlockPos) -> Boolean): Boolean = positions.removeAll(predicate)

    fun isEmpty(): Boolean = positions.isEmpty()

    /**
     * A copy, so callers may change this chunk while they go through it.
     */
    fun locations(): List<Location> = positions.map { Location(chunkLoc, it) }

    /**
     * Gives the pipe count, not the positions.
     */
    override fun toString(): String = "NetworkChunk($chunkLoc, #pipes=${positions.size})"
}
