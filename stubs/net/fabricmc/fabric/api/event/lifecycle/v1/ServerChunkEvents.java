// Stand-in for Fabric API's ServerChunkEvents, fired by ServerLevel.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ServerChunkEvents {
	public static final Event<Load> CHUNK_LOAD = EventFactory.createArrayBacked(Load.class, ls -> (level, chunk) -> {
		for (Load l : ls) l.onChunkLoad(level, chunk);
	});
	public static final Event<Unload> CHUNK_UNLOAD = EventFactory.createArrayBacked(Unload.class, ls -> (level, chunk) -> {
		for (Unload l : ls) l.onChunkUnload(level, chunk);
	});

	public interface Load {
		void onChunkLoad(ServerLevel level, LevelChunk chunk);
	}

	public interface Unload {
		void onChunkUnload(ServerLevel level, LevelChunk chunk);
	}
}
