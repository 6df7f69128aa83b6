// Stand-in for Architectury's LifecycleEvent.
package dev.architectury.event.events.common;

import dev.architectury.event.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public interface LifecycleEvent {
	Event<ServerState> SERVER_BEFORE_START = EventFactory.createLoop(), SERVER_STOPPING = EventFactory.createLoop();
	Event<ServerLevelState> SERVER_LEVEL_LOAD = EventFactory.createLoop();

	interface ServerState {
		void stateChanged(MinecraftServer server);
	}

	interface ServerLevelState {
		void act(ServerLevel level);
	}
}
