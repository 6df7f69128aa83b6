package network.rs485.nlp.api.util

/**
 * Groups the seconds of the pairs by their firsts, keeping their order.
 */
fun <K, V> List<Pair<K, V>>.groupByPair(): Map<K, List<V>> = groupBy({ it.first }, { it.second })
