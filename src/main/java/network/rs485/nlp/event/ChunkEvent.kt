package network.rs485.nlp.event

import dev.architectury.event.Event
import dev.architectury.event.EventFactory
import net.minecraft.world.level.chunk.LevelChunk

/**
 * Chunk events of the server, fired by the platform start.
 */
object ChunkEvent {
    fun interface ChunkListener {
        fun onChunk(chunk: LevelChunk)
    }

    /**
     * A loop event calls every registered listener in turn.
     */
    val SERVER_CHUNK_LOAD: Event<ChunkListener> = EventFactory.createLoop()
    val SERVER_CHUNK_UNLOAD: Event<ChunkListener> = EventFactory.createLoop()
}
