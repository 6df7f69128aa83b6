package network.rs485.nlp

import java.nio.file.Files
import java.nio.file.Path

import net.fabricmc.api.ModInitializer
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.server.MinecraftServer

/**
 * Loads the mod once per test JVM through the initializer that fabric.mod.json names, and starts
 * stand-in servers with one player, past the pipe store's start-up.
 */
object TestMod {
    /**
     * Runs once per JVM, when TestMod is first referenced; test classes touch it for that.
     */
    init {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer::class.java).forEach { it.onInitialize() }
    }

    /**
     * Each call gets a fresh temporary world unless a directory is given, so a world can be reused
     * across restarts.
     */
    fun startServer(worldDir: Path = Files.createTempDirectory("world")): MinecraftServer =
        MinecraftServer(worldDir).also { server ->
            server.start()
            server.addPlayer("player")
            // Six ticks carry the server past the pipe store's five start-up ticks.
            tick(server, 6)
        }

    fun tick(server: MinecraftServer, times: Int) = repeat(times) { server.tick() }
}
