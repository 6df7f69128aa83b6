package network.rs485.nlp.routing

/**
 * Walks breadth-first from these routers: [next] gets the neighbours of the router in hand and
 * returns those to walk on. Returns every router reached, the start included.
 */
fun Iterable<PipeRouterServer>.walkNeighbors(
    next: (List<PipeRouterServer>) -> List<PipeRouterServer>,
): Set<PipeRouterServer> {
    val reached = toMutableSet()
    val queue = ArrayDeque(reached)
    while (queue.isNotEmpty()) {
        // reached.add is false for a router already seen, so each router is queued at most once.
        next(queue.removeFirst().neighbors).filter { reached.add(it) }.let(queue::addAll)
    }
    return reached
}
