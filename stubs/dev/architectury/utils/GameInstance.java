// Stand-in for Architectury's dev.architectury.utils.GameInstance (the library can't be had here): the running server and the client.
package dev.architectury.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

public final class GameInstance {
    public static volatile MinecraftServer server;

    private GameInstance() {}

    public static MinecraftServer getServer() { return server; }
    public static Minecraft getClient() { return Minecraft.instance; }
}
