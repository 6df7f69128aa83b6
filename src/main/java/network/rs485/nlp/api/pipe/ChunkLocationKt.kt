@file:JvmName("ChunkLocationKt")

package network.rs485.nlp.api.pipe

import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.chunk.LevelChunk

import network.rs485.nlp.api.APIBase

/**
 * Orders by z, then x, e.g. (x=5, z=0) sorts before (x=0, z=1).
 */
fun ChunkPos.compareTo(chunkPos: ChunkPos) =
    if (this.z == chunkPos.z)
        this.x.compareTo(chunkPos.x)
    else
        this.z.compareTo(chunkPos.z)

val LevelChunk.chunkLoc : ChunkLocation
    get() = APIBase.interactor.getChunkLocation(this)
