package network.rs485.nlp.api.pipe

/**
 * Identity check against the marker object, true only for neighbors built by
 * PipeNeighborUnknown.create.
 */
fun <T> PipeNeighbor<T>.isUnknown() = obj == PipeNeighborUnknown
