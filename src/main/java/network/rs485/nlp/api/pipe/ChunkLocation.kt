/*
 * Identifies a chunk by dimension key and chunk position. The world and the loaded chunk are
 * looked up through APIBase.interactor on each access and are never cached. The companion get
 * prefers the instance attached to an already loaded chunk, so equal locations tend to share one
 * object. Ordering is by z, then x, then world id.
 */
package network.rs485.nlp.api.pipe

import com.mojang.logging.LogUtils

import net.minecraft.core.BlockPos
import net.minecraft.core.SectionPos
import net.minecraft.resources.ResourceKey
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.Level
import net.minecraft.world.level.chunk.LevelChunk

import network.rs485.nlp.api.APIBase
import network.rs485.nlp.api.util.getWorldKey

import org.slf4j.Logger

data class ChunkLocation(val worldKey: ResourceKey<Level>, val chunkPos: ChunkPos)
    : Comparable<ChunkLocation> {
    val x
        get() = chunkPos.x

    val z
        get() = chunkPos.z

    val serverWorld: ServerLevel?
        get() = APIBase.interactor.getServerWorld(worldKey)

    // Gets loaded chunk if loaded
    val loadedChunk: LevelChunk?
        get() = APIBase.interactor.getLoadedChunk(this)

    companion object {
        val LOGGER: Logger = LogUtils.getLogger()

        /**
         * Creates a chunk location and reuses the chunk location instance of an already loaded chunk, if any
         */
        operator fun get(worldKey: ResourceKey<Level>, chunkPos: ChunkPos): ChunkLocation =
            ChunkLocation(worldKey, chunkPos).let {
                // When the chunk is loaded, its chunkLoc from the interactor replaces the fresh
                // instance; otherwise the fresh one is returned.
                it.loadedChunk?.chunkLoc ?: it
            }
    }

    override fun compareTo(other: ChunkLocation): Int {
        val compare = chunkPos.compareTo(other.chunkPos)
        // Same coordinates in different dimensions are ordered by world id, so they never compare
        // as equal.
        return if (compare == 0)
            worldKey.location().compareTo(other.worldKey.location())
        else
            compare
    }

    /**
     * Loads chunk of chunk location argument
     */
    fun loadChunk(world: ServerLevel): LevelChunk {
        LOGGER.atDebug().log { "Loading chunk ${this.chunkPos} in world $world" }
        // Unlike loadedChunk, this asks the world directly and returns a chunk, not null.
        return world.getChunk(chunkPos.x, chunkPos.z)
    }

    /**
     * Y is ignored. Block x=17 gives section 1, and block x=-1 gives -1, because of the floor
     * shift by 16.
     */
    fun matchingBlockPos(blockPos: BlockPos): Boolean =
        SectionPos.blockToSectionCoord(blockPos.x) == x &&
                SectionPos.blockToSectionCoord(blockPos.z) == z

    fun matchingWorldChunk(chunk: LevelChunk): Boolean =
        this.chunkPos == chunk.pos && this.worldKey == chunk.getWorldKey()
}

/**
 * Orders by z first, then x; for example, (x=5, z=0) sorts before (x=0, z=1).
 */
fun ChunkPos.compareTo(chunkPos: ChunkPos) =
    if (this.z == chunkPos.z)
        this.x.compareTo(chunkPos.x)
    else
        this.z.compareTo(chunkPos.z)

val LevelChunk.chunkLoc : ChunkLocation
    get() = APIBase.interactor.getChunkLocation(this)
