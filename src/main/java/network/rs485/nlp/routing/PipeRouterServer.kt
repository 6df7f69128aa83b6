package network.rs485.nlp.routing

import com.mojang.logging.LogUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import net.minecraft.core.Direction
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.world.level.ChunkPos
import network.rs485.nlp.ModCommon
import network.rs485.nlp.api.pipe.ChunkLocation
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.api.pipe.PipeRouter
import network.rs485.nlp.api.store.IStoreImmutable
import network.rs485.nlp.api.util.put
import network.rs485.nlp.entity.PipeBlockEntity

/**
 * The server's router of the pipe at [loc]. It outlives its pipe's block entity: an unloaded
 * chunk keeps its routers, and [pipe] is null while no block entity is linked.
 */
class PipeRouterServer(
    var network: Network,
    override val loc: Location,
    var pipe: PipeBlockEntity?,
) : PipeRouter, IStoreImmutable {
    /**
     * Only remove() sets this, and nothing sets it back to true.
     */
    var isAlive = true
        private set

    /**
     * Replaced as a whole, e.g. by LogicUnitsUpdate. After readNbt it is sorted by unit id.
     */
    override var logicUnits: List<PipeLogicUnit> = emptyList()

    override val chunkLoc: ChunkLocation
        get() = loc.chunkLoc

    /**
     * The routers at the six adjacent positions, whatever network they are in.
     */
    val neighbors: List<PipeRouterServer>
        get() = Direction.values().mapNotNull { direction ->
            val pos = loc.pos.relative(direction)
            // Looked up in the current network's pipe store on every read, with no caching.
            network.pipeStore.getPipeRouter(Location(ChunkLocation(loc.worldKey, ChunkPos(pos)), pos))
        }

    /**
     * Read on each access, so it always follows the current server context.
     */
    val dispatcherContext: CoroutineContext
        get() = ModCommon.serverContext.dispatcher

    /**
     * Completed by the pipe once none of its adjacent neighbours is unknown.
     */
    val neighborsKnownJob: CompletableJob = Job()

    /**
     * Asks the network to drop this router; only the first call does anything.
     */
    fun remove() {
        if (!isAlive) return
        isAlive = false
        // Cancelled so that coroutines awaiting it stop instead of waiting on a removed router.
        neighborsKnownJob.cancel()
        // The network, not this method, takes the router out of its collection.
        network.requestRemoval(this)
    }

    /**
     * Reads the logic units; a unit that cannot be read is logged and skipped.
     */
    fun readNbt(tag: CompoundTag) {
        // Tag keys come in no set order, so sorting by unitId gives a stable order.
        logicUnits = tag.getAllKeys().mapNotNull { key ->
            PipeLogicUnit.fromNbt(tag.getCompound(key)).onFailure {
                LOGGER.atError().setCause(it).log { "Could not deserialize logic unit $key of $this. Skipping.." }
            }.getOrNull()
        }.sortedBy { it.unitId }
    }

    /**
     * Each logic unit under its unit id, so a router without units writes an empty tag.
     */
    override fun writeNbt(tag: CompoundTag): CompoundTag {
        // Keys are added to the caller's tag; other keys already in it stay.
        logicUnits.forEach { tag.put(it.unitId.toString(), it) }
        return tag
    }

    override fun writeBuf(buffer: FriendlyByteBuf): FriendlyByteBuf {
        // Only the units are written; the location is not part of this buffer.
        buffer.writeCollection(logicUnits) { buf, unit -> unit.writeBuf(buf) }
        return buffer
    }

    // The network is named by id only: its own toString lists its routers.
    override fun toString(): String =
        "PipeRouterServer(loc=$loc, network=${network.networkId}${if (isAlive) "" else ", removed"})"

    companion object {
        private val LOGGER = LogUtils.getLogger()
    }
}
