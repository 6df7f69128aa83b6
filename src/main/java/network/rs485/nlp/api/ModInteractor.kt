/*
 * Declares the lookups the API hands off to the running mod through APIBase.interactor: worlds,
 * loaded chunks, behaviour keys and entries, chunk locations and pipe routers. ChunkLocation,
 * Location and Behaviour compute their derived properties through these calls.
 */
package network.rs485.nlp.api

import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.level.Level
import net.minecraft.world.level.chunk.LevelChunk

import network.rs485.nlp.api.logic.Behaviour
import network.rs485.nlp.api.pipe.ChunkLocation
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeRouter

interface ModInteractor {
    fun getLoadedChunk(chunkLoc: ChunkLocation) : LevelChunk?
    fun getServerWorld(worldKey: ResourceKey<Level>) : ServerLevel?
    fun getServerWorld(worldIdStr: String) : ServerLevel?
    fun getBehaviourKey(behaviour: Behaviour) : ResourceKey<Behaviour>
    fun getBehaviour(identifier: ResourceLocation) : Behaviour?
    fun getChunkLocation(chunk: LevelChunk) : ChunkLocation
    /**
     * Server and client routers are looked up separately for the same Location, and either may be
     * null.
     */
    fun getServerPipeRouter(location: Location) : PipeRouter?
    fun getClientPipeRouter(location: Location) : PipeRouter?
}
