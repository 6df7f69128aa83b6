package network.rs485.nlp.grow

import dev.architectury.utils.GameInstance
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import net.minecraft.server.MinecraftServer

/**
 * The work of one running server. Blocks dispatched to [serverScope] wait in a queue that the
 * server thread works off before and after each tick; [offloadScope] runs on background threads.
 * Both are children of [serverJob], so [shutdown] cancels everything.
 */
class ServerContext {
    /**
     * A supervisor, so one failed block does not cancel the others.
     */
    val serverJob: Job = SupervisorJob()
    private val queue = ConcurrentLinkedQueue<Runnable>()

    /**
     * Runs dispatched blocks on the server thread, between ticks.
     */
    val dispatcher: CoroutineDispatcher = object : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            // Only queues; the block runs at the next preTick or postTick.
            queue.add(block)
        }
    }
    val serverScope = CoroutineScope(serverJob + dispatcher)
    val offloadScope = CoroutineScope(serverJob + Dispatchers.Default)

    fun preTick() = runQueued()

    fun postTick() = runQueued()

    // Only what was queued before: a block that queues itself again runs at the next call.
    private fun runQueued() = repeat(queue.size) { queue.poll()?.run() }

    /**
     * Runs the block on the next server tick.
     */
    fun schedule(block: () -> Unit) = schedule(1, GameInstance.getServer(), block)

    /**
     * Runs the block once the server's tick count has grown by [ticks]; without a server it runs on
     * the next call of [preTick] or [postTick].
     */
    fun schedule(ticks: Int, server: MinecraftServer?, block: () -> Unit) {
        // E.g. at tick 100 with ticks = 1 the block runs once tickCount reaches 101.
        val dueTick = (server?.tickCount ?: 0) + ticks
        serverScope.launch {
            // yield dispatches again, so the check repeats at each later preTick and postTick, not
            // in a busy loop.
            while (server != null && server.tickCount < dueTick) yield()
            block()
        }
    }

    /**
     * A cancelled job takes no new work, so a new server needs a new context.
     */
    fun shutdown() = serverJob.cancel()
}
