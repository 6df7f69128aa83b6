package network.rs485.nlp.api.routing

import net.minecraft.world.level.chunk.LevelChunk

import network.rs485.nlp.api.pipe.ChunkLocation

/**
 * What other parts may read of a network: its routers and the chunks its pipes are in.
 */
interface NetworkView {
    val networkId: Int

    /**
     * Moves on with every change of the network's routers.
     */
    val changeId: Int
    /**
     * Comparing changeId before and after a read tells whether the routers changed in between.
     */
    val routers: Iterable<Router>
    val networkChunks: List<NetworkChunk>
    /**
     * Looks up by the loaded chunk; the overload below looks up by the chunk's location.
     */
    fun getNetworkChunk(chunk: LevelChunk): NetworkChunk?
    fun getNetworkChunk(chunkLoc: ChunkLocation): NetworkChunk?
}
