package network.rs485.nlp.client

import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.api.pipe.PipeRouter

/**
 * The client's copy of the router at [loc]: its logic units as the server last sent them with a
 * LogicUnitsUpdate, none before that.
 */
class PipeRouterClient(override val loc: Location) : PipeRouter {
    /**
     * Taken from loc on every read, so it always matches the location's chunk.
     */
    override val chunkLoc
        get() = loc.chunkLoc
    /**
     * Stays empty until the first LogicUnitsUpdate arrives.
     */
    override var logicUnits: List<PipeLogicUnit> = emptyList()
}
