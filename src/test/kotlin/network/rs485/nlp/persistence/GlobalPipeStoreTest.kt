/*
 * Restarts servers on the same world folder to test the global pipe store. Networks and logic
 * units must survive a restart. A network whose saved entry is not a compound must be skipped on
 * load while the others load. A saved router whose chunk loads without its pipe block must be
 * dropped.
 */
package network.rs485.nlp.persistence

import java.nio.file.Files
import java.nio.file.Path
import net.minecraft.core.BlockPos
import net.minecraft.nbt.NbtIo
import net.minecraft.nbt.StringTag
import net.minecraft.server.MinecraftServer
import network.rs485.nlp.ModCommon
import network.rs485.nlp.TestMod
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.logic.SinkBehaviour
import network.rs485.nlp.packet.LogicUnitsUpdate
import network.rs485.nlp.registry.ModBlocks
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class GlobalPipeStoreTest {
    @TempDir
    lateinit var world: Path

    /**
     * Gives null where the store has no router at (x, 64, 0).
     */
    private fun MinecraftServer.router(x: Int) =
        GlobalPipeStore.getOrCreate(this).getPipeRouter(Location(overworld(), BlockPos(x, 64, 0)))

    /**
     * Starts a server on dir, runs block, and stops the server in finally, so the next run can
     * open the same world.
     */
    private fun <T> run(dir: Path, block: (MinecraftServer) -> T): T {
        val server = TestMod.startServer(dir)
        try {
            return block(server)
        } finally {
            server.stop()
        }
    }

    /** Per x: the first of the xs in its network and its sink priorities, null without a router. */
    private fun MinecraftServer.state(vararg xs: Int): List<Pair<Int, List<Int>>?> {
        // Looking the routers up once means indexOfFirst compares against the same list.
        val routers = xs.map { router(it) }
        return routers.map { r ->
            r?.let { routers.indexOfFirst { it?.network == r.network } to r.logicUnits.map { SinkBehaviour.getPriority(it).value } }
        }
    }

    @Test
    fun `networks are read back after a restart, a broken network is skipped`() {
        val saved = run(world) { server ->
            listOf(0, 1, 40).forEach {
                server.overworld().setBlockAndUpdate(BlockPos(it, 64, 0), ModBlocks.PIPE.get().defaultBlockState())
            }
            val sink = PipeLogicUnit(0, setOf(SinkBehaviour)).also { SinkBehaviour.getPriority(it).value = 7 }
            ModCommon.NETWORK_CHANNEL.sendToServer(LogicUnitsUpdate(server.router(1)!!.loc, listOf(sink)))
            TestMod.tick(server, 1)
            server.state(0, 1, 40)
        }
        // Pipes 0 and 1 touch, so both report the network first seen at index 0, and only pipe 1
        // holds the sink of priority 7; pipe 40 stands apart, so its network first shows at its
        // own index, 2.
        assertEquals(listOf(0 to listOf(), 0 to listOf(7), 2 to listOf()), saved)
        val brokenId = run(world) { server ->
            assertEquals(saved, server.state(0, 1, 40))
            // The lone pipe's network id names its entry under the saved "networks" compound.
            server.router(40)!!.network.networkId.toString()
        }

        // This is the store's saved file under the world's data folder; its root holds the saved
        // data under "data".
        val file = world.resolve("data/notlogisticspipes_networks.dat").toFile()
        val root = NbtIo.read(file)!!
        // Putting a string where the network's compound was leaves that entry unreadable.
        root.getCompound("data").getCompound("networks").put(brokenId, StringTag.valueOf("broken"))
        NbtIo.write(root, file)
        // the chunk of the broken network's pipe stays unloaded, so nothing makes a new router there
        run(world) { server -> assertEquals(saved.take(2) + null, server.state(0, 1, 40)) }
    }

    @Test
    fun `a router whose pipe block is gone when its chunk loads is removed`() {
        run(world) { server ->
            server.overworld().setBlockAndUpdate(BlockPos(20, 64, 0), ModBlocks.PIPE.get().defaultBlockState())
        }
        // the same networks in a world without the pipe blocks
        val bare = Files.createTempDirectory("bare")
        // Only the data folder is copied, so the routers are saved but no chunk holds the pipe
        // block.
        world.resolve("data").toFile().copyRecursively(bare.resolve("data").toFile())
        run(bare) { server ->
            assertNotNull(server.router(20))
            // Chunk (1, 0) spans x 16 to 31 and so holds x = 20; loading it and ticking once
            // removes the router.
            server.overworld().getChunk(1, 0)
            TestMod.tick(server, 1)
            assertNull(server.router(20))
        }
    }
}
