/*
 * Checks that a Location reads back equal after going through NBT and through a network buffer. It
 * checks that malformed NBT gives a failed Result rather than a throw. It also checks that a
 * loaded chunk's ChunkLocation is the same instance ChunkLocation.get returns, and that chunk
 * locations sort by z before x.
 */
package network.rs485.nlp.api.pipe

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.Level
import network.rs485.nlp.TestMod
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LocationTest {
    /**
     * Touching TestMod runs its initializer, so the mod is registered before any Location is
     * built.
     */
    init {
        TestMod
    }

    /**
     * Negative chunk x and negative block coordinates are included so that both encodings are
     * checked with signed values.
     */
    private val loc = Location(ChunkLocation(Level.OVERWORLD, ChunkPos(-1, 2)), BlockPos(-3, -60, 40))

    @Test
    fun `reads back what it writes to NBT and to a buffer`() {
        assertEquals(loc, Location.fromNbt(loc.writeNbt(CompoundTag())).getOrThrow())
        assertEquals(loc, Location.fromBuf(loc.writeBuf(FriendlyByteBuf())).getOrThrow())
    }

    @Test
    fun `malformed NBT gives a failed result`() {
        val good = loc.writeNbt(CompoundTag())
        val malformed = listOf(
            CompoundTag(),
            good.copy().apply { remove("pos") },
            good.copy().apply { putString("pos", "0 0 0") },
            good.copy().apply { putString("world", "Not An Id!") },
        )
        // The tag is passed as the message, so a failure names the case that still decoded.
        malformed.forEach { assertTrue(Location.fromNbt(it).isFailure, "$it") }
    }

    @Test
    fun `chunk locations reuse the loaded chunk's instance and sort by z, then x`() {
        val server = TestMod.startServer()
        try {
            val chunk = server.overworld().getChunk(0, 0)
            assertSame(chunk.chunkLoc, ChunkLocation.get(Level.OVERWORLD, ChunkPos(0, 0)))
            val sorted = listOf(ChunkPos(0, 1), ChunkPos(5, 0)).map { ChunkLocation(Level.OVERWORLD, it) }.sorted()
            // ChunkPos(5, 0) sorts first because its z of 0 is below 1, even though its x of 5 is
            // the larger.
            assertEquals(ChunkPos(5, 0), sorted.first().chunkPos)
        } finally {
            server.stop()
        }
    }
}
