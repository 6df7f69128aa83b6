package network.rs485.nlp.fabric

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents
import network.rs485.nlp.ModCommon
import network.rs485.nlp.event.ChunkEvent

/**
 * The start on Fabric: registers the mod and passes the server's chunk events on.
 */
class ModFabric : ModInitializer {
    override fun onInitialize() {
        ModCommon.register()
        // Passes Fabric's chunk events on to ChunkEvent; the level argument is dropped.
        ServerChunkEvents.CHUNK_LOAD.register { _, chunk -> ChunkEvent.SERVER_CHUNK_LOAD.invoker().onChunk(chunk) }
        ServerChunkEvents.CHUNK_UNLOAD.register { _, chunk -> ChunkEvent.SERVER_CHUNK_UNLOAD.invoker().onChunk(chunk) }
    }
}
