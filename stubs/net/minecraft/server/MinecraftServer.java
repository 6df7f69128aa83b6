// Stand-in for Minecraft's MinecraftServer: ticked by hand.
package net.minecraft.server;

import dev.architectury.event.events.common.*;
import dev.architectury.utils.GameInstance;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class MinecraftServer implements Executor {
	private final Path worldDir;
	private final Map<ResourceKey<Level>, ServerLevel> levels = new ConcurrentHashMap<>();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private volatile int tickCount;

	public MinecraftServer(Path worldDir) {
		this.worldDir = worldDir;
		Items.AIR.asItem(); // loads the vanilla blocks and items into their registries
	}

	public void start() {
		GameInstance.server = this;
		LifecycleEvent.SERVER_BEFORE_START.invoker().stateChanged(this);
		// Only the overworld is created, while Minecraft's server also loads the nether and the
		// end.
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldDir));
		for (ServerLevel level : levels.values()) LifecycleEvent.SERVER_LEVEL_LOAD.invoker().act(level);
	}

	/**
	 * Ticks no levels or entities, only the events and queued tasks, unlike Minecraft's server
	 * tick.
	 */
	public void tick() {
		TickEvent.SERVER_PRE.invoker().tick(this);
		tickCount++;
		for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
		TickEvent.SERVER_POST.invoker().tick(this);
	}

	public void stop() {
		LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(this);
		levels.values().forEach(ServerLevel::save);
		Minecraft client = Minecraft.instance;
		if (client != null && client.serverPlayer != null && client.serverPlayer.serverLevel().getServer() == this) {
			client.serverPlayer = null;
			client.player = null;
			client.level = null;
		}
		if (GameInstance.server == this) GameInstance.server = null;
	}

	public ServerPlayer addPlayer(String name) {
		ServerPlayer player = new ServerPlayer(overworld(), name);
		overworld().players().add(player);
		Minecraft client = Minecraft.getInstance();
		client.level = new ClientLevel(player.level().dimension());
		client.player = new Player(client.level, name);
		client.serverPlayer = player;
		return player;
	}

	public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
	public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
	public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
	public int getTickCount() { return tickCount; }
	public void execute(Runnable task) { tasks.add(task); }
}
