/*
 * Hands a found network to NetworkConsistency for correction.
 */
package network.rs485.nlp.persistence

import network.rs485.nlp.routing.Network
import network.rs485.nlp.routing.NetworkConsistency

private fun correctNetwork(foundNetwork: Network) {
    NetworkConsistency.correct(foundNetwork)
}
