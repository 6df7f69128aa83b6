// Stand-in for Architectury's TickEvent.
package dev.architectury.event.events.common;

import dev.architectury.event.*;
import net.minecraft.server.MinecraftServer;

public interface TickEvent<T> {
	Event<Server> SERVER_PRE = EventFactory.createLoop(), SERVER_POST = EventFactory.createLoop();

	void tick(T instance);

	interface Server extends TickEvent<MinecraftServer> {}
}
