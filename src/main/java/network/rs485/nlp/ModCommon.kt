/*
 * Acts as the mod's common-side entry point and as the APIBase interactor, answering chunk, world,
 * behaviour and pipe router lookups for the API. register() must run first. It installs this
 * object as the interactor and registers content and packets. It also ties a ServerContext to the
 * server lifecycle, drives the per-tick work, and builds the chunk load and unload flows. Those
 * flows keep a weak index of loaded chunks that getLoadedChunk reads. Server-side lookups go
 * through GameInstance.getServer() and return null when no server is running, while client routers
 * are cached here per Location.
 */
package network.rs485.nlp

import dev.architectury.event.events.common.LifecycleEvent
import dev.architectury.event.events.common.TickEvent
import dev.architectury.networking.NetworkChannel
import dev.architectury.networking.NetworkManager
import dev.architectury.platform.Platform
import dev.architectury.utils.Env
import dev.architectury.utils.GameInstance

import java.lang.ref.WeakReference
import java.util.TreeMap
import java.util.WeakHashMap
import java.util.concurrent.CancellationException

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.level.Level
import net.minecraft.world.level.chunk.LevelChunk

import network.rs485.nlp.api.APIBase
import network.rs485.nlp.api.ModInteractor
import network.rs485.nlp.api.logic.Behaviour
import network.rs485.nlp.api.pipe.ChunkLocation
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeRouter
import network.rs485.nlp.api.util.getIdentifier
import network.rs485.nlp.api.util.getWorldKey
import network.rs485.nlp.client.PipeRouterClient
import network.rs485.nlp.event.ChunkEvent
import network.rs485.nlp.grow.ServerContext
import network.rs485.nlp.grow.registerEventFlow
import network.rs485.nlp.packet.LogicUnitsUpdate
import network.rs485.nlp.packet.NetworkPacket
import network.rs485.nlp.packet.NetworkPacketCompanion
import network.rs485.nlp.packet.PDAUpdate
import network.rs485.nlp.packet.TravelingBoxUpdate
import network.rs485.nlp.packet.registerAll
import network.rs485.nlp.persistence.GlobalPipeStore
import network.rs485.nlp.persistence.TravelStore
import network.rs485.nlp.registry.ModBlocks
import network.rs485.nlp.registry.ModItems
import network.rs485.nlp.registry.ModRegistrars
import network.rs485.nlp.registry.ModScreens
import network.rs485.nlp.routing.PipeRouterServer

import org.slf4j.LoggerFactory

object ModCommon : ModInteractor {
    const val MOD_ID = "notlogisticspipes"
    internal val MOD_LOGGER = LoggerFactory.getLogger(MOD_ID)
    /**
     * True in a development environment, or whenever the nlp.debug system property is present,
     * whatever its value.
     */
    val DEBUG: Boolean = Platform.isDevelopmentEnvironment() || System.getProperty("nlp.debug") != null
    val NETWORK_CHANNEL: NetworkChannel = NetworkChannel.create(identifier("network_channel"))
    private val NETWORK_PACKETS: List<NetworkPacketCompanion<out NetworkPacket>> = listOf(
        TravelingBoxUpdate,
        LogicUnitsUpdate,
        PDAUpdate
    )
    /**
     * Set in SERVER_BEFORE_START and cleared in SERVER_STOPPING; while it is null, the
     * serverContext getter throws, including in the tick handlers below.
     */
    private var _serverContext: ServerContext? = null
    private val clientRouters: MutableMap<Location, PipeRouterClient> = mutableMapOf()
    val serverContext get() = _serverContext ?: error("No server context available")
    /**
     * Holds weak references, so an entry never keeps a chunk alive. Load events fill it and unload
     * events clear it.
     */
    private val loadedChunks = TreeMap<ChunkLocation, WeakReference<LevelChunk>>()
    /**
     * Caches one ChunkLocation per chunk instance. Because the map is weak, an entry disappears
     * once its chunk becomes unreachable.
     */
    private val chunkLocations = WeakHashMap<LevelChunk, ChunkLocation>()
    /**
     * Both flows are assigned only in register(), so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chunkLoadFlow: SharedFlow<LevelChunk>
    lateinit var chunkUnloadFlow: SharedFlow<LevelChunk>
    fun identifier(path: String) = ResourceLocation(MOD_ID, path)

    fun register() {
        APIBase.interactor = this
        ModRegistrars.register()
        ModBlocks.register()
        ModItems.register()
        ModScreens.register()

        NETWORK_CHANNEL.registerAll(NETWORK_PACKETS)

        LifecycleEvent.SERVER_BEFORE_START.register {
            ServerContext().apply {
                _serverContext = this
                // The greeting runs in serverScope, and the offload job below waits on it with
                // join(). This shows that work in one scope can await the other.
                val startupJob = serverScope.launch {
                    MOD_LOGGER.info("Hello from the server tick")
                }
                offloadScope.async {
                    MOD_LOGGER.info("Waiting for server tick")
                    startupJob.join()
                    MOD_LOGGER.info("Server tick complete! Hello from the offload scope")
                }.invokeOnCompletion {
                    // A cancelled job is not reported as an error; only other failures are logged.
                    if (it != null && it !is CancellationException) {
                        MOD_LOGGER.error("Error when greeting server tick scope", it)
                    }
                }
            }
        }
        TickEvent.SERVER_PRE.register {
            serverContext.preTick()
        }
        TickEvent.SERVER_POST.register { minecraftServer ->
            serverContext.postTick()
            // The server's TravelStore dispatches after the context's post-tick work has run.
            TravelStore.getOrCreate(minecraftServer).dispatch(minecraftServer)
        }
        LifecycleEvent.SERVER_STOPPING.register {
            _serverContext?.shutdown()
            _serverContext = null
        }
        // Makes sure the GlobalPipeStore for the server exists as soon as any level loads.
        LifecycleEvent.SERVER_LEVEL_LOAD.register { world ->
            GlobalPipeStore.getOrCreate(world.server)
        }

        chunkLoadFlow =
            registerEventFlow("SERVER_CHUNK_LOAD", ChunkEvent.SERVER_CHUNK_LOAD) { emit ->
                ChunkEvent.ChunkListener { chunk ->
                    loadedChunks[getChunkLocation(chunk)] = WeakReference(chunk)
                    GameInstance.getServer()
                        ?.let { GlobalPipeStore.getOrCreate(it).onChunkLoad(chunk) }
                    emit(chunk)
                }
            }
        chunkUnloadFlow =
            registerEventFlow("SERVER_CHUNK_UNLOAD", ChunkEvent.SERVER_CHUNK_UNLOAD) { emit ->
                ChunkEvent.ChunkListener { chunk ->
                    emit(chunk)
                    GameInstance.getServer()
                        ?.let { GlobalPipeStore.getOrCreate(it).onChunkUnload(chunk) }
                    loadedChunks.keys.remove(getChunkLocation(chunk))
                }
            }
    }

    /**
     * Synchronized because WeakHashMap is not thread-safe. Repeated calls for the same chunk
     * return the same ChunkLocation instance.
     */
    override fun getChunkLocation(chunk: LevelChunk) = synchronized(chunkLocations) {
        chunkLocations.computeIfAbsent(chunk) {
            ChunkLocation(it.getWorldKey(), it.pos)
        }
    }

    override fun getLoadedChunk(chunkLoc: ChunkLocation): LevelChunk? {
        // Only chunks seen by a load event and not yet unloaded are answered; every other location
        // gives null.
        val chunkRef = loadedChunks[chunkLoc] ?: return null
        // Outside debug mode, the cached chunk is used while it is still reachable. Once it has
        // been collected, the chunk is fetched from the world again, or null is returned when that
        // world is absent.
        if(!DEBUG) return chunkRef.get() ?: chunkLoc.serverWorld?.getChunk(chunkLoc.x, chunkLoc.z)

        // in debug mode the chunk is always looked up again and checked against the cached one
        val cachedChunk = chunkRef.get()
        val currentChunk = chunkLoc.serverWorld?.getChunk(chunkLoc.x, chunkLoc.z)
        if(cachedChunk == null) {
            MOD_LOGGER.info("getLoadedChunk: cached chunk at $chunkLoc deleted - returning $currentChunk")
        } else {
            // This check runs only when JVM assertions are enabled.
            assert(cachedChunk == currentChunk)
        }
        return currentChunk
    }

    override fun getServerWorld(worldKey: ResourceKey<Level>): ServerLevel? {
        return GameInstance.getServer()?.getLevel(worldKey)
    }

    override fun getServerWorld(worldIdStr: String): ServerLevel? {
        // A string without a namespace parses into the minecraft namespace, so "overworld" matches
        // minecraft:overworld.
        val worldId = ResourceLocation(worldIdStr)
        return GameInstance.getServer()?.allLevels?.find { it.getIdentifier() == worldId }
    }

    override fun getBehaviourKey(behaviour: Behaviour): ResourceKey<Behaviour> =
        ModRegistrars.BEHAVIOUR_REGISTRY.getKey(behaviour).orElseGet {
            error("Unregistered behaviour $behaviour")
        }

    override fun getBehaviour(identifier: ResourceLocation): Behaviour? =
        ModRegistrars.BEHAVIOUR_REGISTRY[identifier]

    override fun getServerPipeRouter(location: Location): PipeRouterServer? {
        val server = GameInstance.getServer() ?: return null
        val pipeStore = GlobalPipeStore.getOrCreate(server)
        return pipeStore.getPipeRouter(location)
    }

    override fun getClientPipeRouter(location: Location): PipeRouterClient? {
        // Returns null when no client instance exists. Otherwise one router per location is
        // created on first request and reused after that.
        GameInstance.getClient() ?: return null
        return clientRouters.computeIfAbsent(location) {
            PipeRouterClient(location)
        }
    }

    fun getPipeRouter(context: NetworkManager.PacketContext, location: Location): PipeRouter? {
        // The packet's environment picks the side, so the same handler code gets the client or
        // server router.
        return when (context.getEnvironment()) {
            null -> error("null environment")
            Env.CLIENT -> getClientPipeRouter(location)
            Env.SERVER -> getServerPipeRouter(location)
        }
    }
}
