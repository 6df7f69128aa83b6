// Stand-in for Architectury's GameInstance.
package dev.architectury.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

public final class GameInstance {
	public static volatile MinecraftServer server;

	public static MinecraftServer getServer() { return server; }
	/**
	 * This can give null until a Minecraft exists, unlike Architectury, which returns
	 * Minecraft.getInstance().
	 */
	public static Minecraft getClient() { return Minecraft.instance; }
}
