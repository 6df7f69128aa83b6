/*
 * Pins a block position to a dimension and its chunk. The chunk location is derived from the
 * position and checked against it on construction. It serializes to NBT and network buffers as
 * world id plus block position, and the companion deserializers rebuild the chunk location from
 * those two values, returning failures as a Result. Ordering is by block position, then world id.
 */
package network.rs485.nlp.api.pipe

import net.minecraft.core.BlockPos
import net.minecraft.core.registries.Registries
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.Level

import network.rs485.nlp.api.APIBase
import network.rs485.nlp.api.store.IStoreImmutable
import network.rs485.nlp.api.store.IStoreSafeDeserializer
import network.rs485.nlp.api.util.getBlockPosChecked
import network.rs485.nlp.api.util.getIdentifierChecked
import network.rs485.nlp.api.util.putBlockPos
import network.rs485.nlp.api.util.putIdentifier

data class Location(val chunkLoc: ChunkLocation, val pos: BlockPos)
    : Comparable<Location>, IStoreImmutable {
    init {
        // Checked only when JVM assertions are enabled. A block at x=17 passes with chunk x=1 and
        // fails with chunk x=0.
        assert(chunkLoc.matchingBlockPos(pos)) {
            "Chunk position argument $chunkLoc must match " +
                    "chunk of block position argument $pos"
        }
    }

    /**
     * Goes through ChunkLocation.get, so a loaded chunk's existing instance is reused.
     */
    constructor(world: Level, pos: BlockPos) : this(
        ChunkLocation.get(world.dimension(), ChunkPos(pos)), pos)

    val worldKey
        get() = chunkLoc.worldKey

    val worldId: ResourceLocation
        get() = worldKey.location()

    override fun toString(): String =
        "Location(x=${pos.x}, y=${pos.y}, z=${pos.z}, world=${worldKey.shortString})"

    val serverWorld: ServerLevel?
        get() = APIBase.interactor.getServerWorld(worldKey)

    /**
     * Only the world id and block position are stored; the chunk location is rebuilt from pos when
     * reading.
     */
    override fun writeNbt(tag: CompoundTag): CompoundTag {
        tag.putIdentifier("world", worldId)
        tag.putBlockPos("pos", pos)
        return tag
    }

    override fun writeBuf(buffer: FriendlyByteBuf): FriendlyByteBuf {
        buffer.writeResourceLocation(worldId)
        buffer.writeBlockPos(pos)
        return buffer
    }

    override fun compareTo(other: Location): Int {
        // Block position decides first; the world id only breaks ties between equal positions in
        // different dimensions.
        val compare = pos.compareTo(other.pos)
        return if (compare == 0)
            worldId.compareTo(other.worldId)
        else
            compare
    }

    companion object : IStoreSafeDeserializer<Location> {
        /**
         * Vanilla dimensions drop their namespace, so minecraft:the_nether prints as the_nether;
         * other ids keep their full form.
         */
        val ResourceKey<Level>.shortString: String
            get() = location().run {
                if (namespace == "minecraft")
                    path
                else
                    toString()
            }

        /**
         * Any exception thrown while reading the tag becomes a failed Result, not a thrown error.
         */
        override fun fromNbt(tag: CompoundTag): Result<Location> = runCatching {
            val worldId = tag.getIdentifierChecked("world")
            val worldKey: ResourceKey<Level> = ResourceKey.create(Registries.DIMENSION, worldId)
            val pos = tag.getBlockPosChecked("pos")
            val chunkLoc = ChunkLocation.get(worldKey, ChunkPos(pos))
            Location(chunkLoc, pos)
        }
        override fun fromBuf(buffer: FriendlyByteBuf): Result<Location> = runCatching {
            // Reads in the same order writeBuf writes: world id first, then block position.
            val worldId = buffer.readResourceLocation()
            val worldKey: ResourceKey<Level> = ResourceKey.create(Registries.DIMENSION, worldId)
            val pos = buffer.readBlockPos()
            val chunkLoc = ChunkLocation.get(worldKey, ChunkPos(pos))
            Location(chunkLoc, pos)
        }
    }
}
