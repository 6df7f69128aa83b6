/*
 * Runs every main entrypoint, then drives a server tick by tick. Five pipes are placed along x
 * with a chest after them, the client marks the last pipe as a sink, and sixteen cobblestone go to
 * the first pipe's network. It ticks until the chest is not empty or 400 ticks pass. Then it stops
 * the server and starts another on the same world directory to print the network keys its
 * GlobalPipeStore holds.
 */
package network.rs485.nlp.example

import java.nio.file.Files

import net.fabricmc.api.ModInitializer
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.item.context.UseOnContext
import net.minecraft.world.level.block.entity.ChestBlockEntity

import network.rs485.nlp.ModCommon
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.logic.SinkBehaviour
import network.rs485.nlp.packet.LogicUnitsUpdate
import network.rs485.nlp.persistence.GlobalPipeStore
import network.rs485.nlp.registry.ModItems

/**
 * Runs the mod on the stand-in host: a line of pipes carries a stack into a chest, and the
 * networks survive a restart of the server on the same world data.
 */
fun main() {
    // Entrypoints must run before the server starts, so the pipe item and the chunk event hooks
    // are registered.
    FabricLoader.getInstance().getEntrypoints("main", ModInitializer::class.java).forEach { it.onInitialize() }
    val worldDir = Files.createTempDirectory("world")
    val server = MinecraftServer(worldDir).apply { start() }
    val player = server.addPlayer("player")
    val level = server.overworld()
    repeat(6) { server.tick() }

    val pipes = (0..4).map { BlockPos(it, 64, 0) }
    pipes.forEach { ModItems.PIPE.get().useOn(UseOnContext(level, player, it)) }
    val chestPos = BlockPos(5, 64, 0)
    Items.CHEST.useOn(UseOnContext(level, player, chestPos))
    // Each pipe entity reads its neighbours in work scheduled for the next tick, and this tick
    // lets that work run.
    server.tick()

    // The client sets a sink logic unit on the last pipe, as its PDA would.
    val lastPipe = Location(level, pipes.last())
    ModCommon.NETWORK_CHANNEL.sendToServer(LogicUnitsUpdate(lastPipe, listOf(PipeLogicUnit(0, setOf(SinkBehaviour)))))
    // Lets the server handle the update before routing starts.
    server.tick()

    val origin = GlobalPipeStore.getOrCreate(server).getPipeRouter(Location(level, pipes.first()))!!
    val stack = ItemStack(Items.COBBLESTONE, 16)
    // The stack shrinks by what the network took, so sent is at most 16.
    val sent = origin.network.getItemStackSink(origin).insert(stack)
    println("Handed $sent cobblestone to ${origin.network}")

    val chest = level.getBlockEntity(chestPos) as ChestBlockEntity
    var ticks = 0
    while (chest.isEmpty && ticks < 400) {
        server.tick()
        ticks++
    }
    println("After $ticks ticks the chest holds: " +
            (0 until chest.containerSize).map { chest.getItem(it) }.filterNot { it.isEmpty })
    server.stop()

    val restarted = MinecraftServer(worldDir).apply { start() }
    println("Networks read back after the restart:")
    GlobalPipeStore.getOrCreate(restarted).routerCollections.keys.forEach { println("  $it") }
    restarted.stop()
}
