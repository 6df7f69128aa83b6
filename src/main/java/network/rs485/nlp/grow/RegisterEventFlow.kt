package network.rs485.nlp.grow

import com.mojang.logging.LogUtils
import dev.architectury.event.Event
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

private val LOGGER = LogUtils.getLogger()

/**
 * Registers on [event] the listener that [listenerFactory] builds around an emit function and
 * returns the flow that emit feeds. Values no collector is waiting for are not kept; a collector
 * that falls 64 values behind loses the newer ones, which is logged under [name].
 */
fun <T, L> registerEventFlow(name: String, event: Event<L>, listenerFactory: ((T) -> Unit) -> L): SharedFlow<T> {
    // No replay: a collector sees only values emitted after it starts.
    val flow = MutableSharedFlow<T>(extraBufferCapacity = 64)
    // tryEmit never suspends, so the event's caller is not held up; a value that does not fit the
    // buffer is dropped.
    event.register(listenerFactory { value ->
        if (!flow.tryEmit(value)) LOGGER.atWarn().log { "$name flow is full, dropped $value" }
    })
    return flow
}
