package network.rs485.nlp.api.routing

/**
 * Any router of a network: the node that routes, consistency checks and package paths work on.
 */
interface Router
