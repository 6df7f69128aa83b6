package network.rs485.nlp.persistence

import com.mojang.logging.LogUtils
import java.util.WeakHashMap

import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack

import network.rs485.nlp.ModCommon
import network.rs485.nlp.inventory.DefaultInventoryInteractor
import network.rs485.nlp.packet.TravelingBoxUpdate
import network.rs485.nlp.packet.VelocityInfo
import network.rs485.nlp.routing.TravelingPackage

import org.slf4j.Logger

/**
 * The packages travelling on one server. They live in memory only, so a stopped server loses the
 * packages still on their way.
 */
class TravelStore {
    private val packages = mutableListOf<TravelingPackage<*>>()

    fun addTravelingPackage(pkg: TravelingPackage<*>) {
        packages += pkg
    }

    /**
     * Advances every package by one tick, once per server tick. The players of the package's world
     * learn of it when it starts and when it enters the next section.
     */
    fun dispatch(server: MinecraftServer) {
        // Iterates a copy, as an arrival may hand out new packages.
        for (pkg in packages.toList()) {
            // Age 0 marks a package added since the last dispatch. Its first update goes out
            // before it first advances.
            if (pkg.age == 0) sendUpdate(server, pkg)
            // Kept so a move into a later section during advance can be told apart.
            val sectionIndex = pkg.sectionIndex
            pkg.advance()
            if (pkg.arrived) {
                // An arrived package leaves the store before its stack is handed out.
                packages -= pkg
                arrive(pkg)
            } else if (pkg.sectionIndex != sectionIndex) {
                sendUpdate(server, pkg)
            }
        }
    }

    private fun sendUpdate(server: MinecraftServer, pkg: TravelingPackage<*>) {
        // Never reached for an arrived package, whose sectionIndex is one past the last section.
        val section = pkg.sections[pkg.sectionIndex]
        // A world that is no longer on the server gets no update.
        val level = server.getLevel(section.chunkLoc.worldKey) ?: return
        val update = TravelingBoxUpdate().apply {
            id = pkg.id
            age = pkg.age
            maxAge = pkg.maxAge
            // These are the ticks spent in the current section, not since the package started.
            traveledPathTicks = pkg.sectionTicks.ticks
            path = section.route
            // Without movement zones, startVelocity keeps its default.
            section.movementZones.firstOrNull()?.let { startVelocity = it.startVelocity.value }
            velocityInfos = section.movementZones.map {
                VelocityInfo(it.startDistance, it.endDistance, it.acceleration, it.endVelocity)
            }
            // A package that holds no ItemStack shows as an empty stack.
            itemStack = pkg.pkg.content as? ItemStack ?: ItemStack.EMPTY
        }
        ModCommon.NETWORK_CHANNEL.sendToPlayers(level.players(), update)
    }

    /**
     * Puts the stack into the destination's inventory and spills what does not fit. When the
     * destination's router is gone or its pipe is unloaded, the stack spills at the last pipe of
     * the path that is still there; with none left, it is lost.
     */
    private fun arrive(pkg: TravelingPackage<*>) {
        val stack = pkg.pkg.content as? ItemStack
            ?: return LOGGER.atWarn().log { "Package ${pkg.id} of unknown content ${pkg.pkg} dropped" }
        // The last router on the path that is still alive and has a block entity that is not
        // removed.
        val reached = pkg.routers.lastOrNull { it.isAlive && it.pipe?.isRemoved == false }
        val pipe = reached?.pipe
            ?: return LOGGER.atWarn().log { "No pipe left on the path of package ${pkg.id}, $stack is lost" }
        // Any other router means the destination is gone. Its inventories are not tried, and the
        // stack spills instead.
        if (reached != pkg.destination.router) {
            LOGGER.atDebug().log { "Destination of package ${pkg.id} is gone, spilling $stack at $reached" }
            return pipe.spill(stack)
        }
        val side = pkg.side
        // A null side lets the first inventory with room take the stack.
        val rest = if (side == null) {
            DefaultInventoryInteractor.insertFromPipe(pipe, stack)
        } else {
            DefaultInventoryInteractor.insertFromPipe(pipe, stack, side)
        }
        if (!rest.isEmpty) pipe.spill(rest)
    }

    companion object {
        private val LOGGER: Logger = LogUtils.getLogger()
        /**
         * Keys are held weakly, so a server that is no longer referenced does not keep its store
         * alive.
         */
        private val stores = WeakHashMap<MinecraftServer, TravelStore>()

        fun getOrCreate(server: MinecraftServer): TravelStore = stores.getOrPut(server) { TravelStore() }
    }
}
