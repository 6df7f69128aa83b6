// Stand-in for Minecraft's client: one per process, ticked by hand.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class Minecraft implements Executor {
	public static volatile Minecraft instance;
	public ClientLevel level;
	public Screen screen;
	public Player player;
	public ServerPlayer serverPlayer;
	public final ParticleEngine particleEngine = new ParticleEngine();
	private final ItemRenderer itemRenderer = new ItemRenderer();
	private final RenderBuffers renderBuffers = new RenderBuffers();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private volatile Thread tickThread;

	/**
	 * This stub creates a Minecraft on the first call, while the game's getInstance only returns
	 * the instance it started with.
	 */
	public static synchronized Minecraft getInstance() { return instance != null ? instance : (instance = new Minecraft()); }

	public ItemRenderer getItemRenderer() { return itemRenderer; }
	public RenderBuffers renderBuffers() { return renderBuffers; }

	public void execute(Runnable task) {
		if (tickThread == Thread.currentThread()) task.run();
		else tasks.add(task);
	}

	public void setScreen(Screen next) {
		if (screen != null) screen.removed();
		screen = next;
	}

	public void tick() {
		tickThread = Thread.currentThread();
		try {
			for (Runnable task; (task = tasks.poll()) != null; ) task.run();
			particleEngine.tick();
		} finally {
			tickThread = null;
		}
	}
}
