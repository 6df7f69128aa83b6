@file:JvmName("BehaviourKt")

package network.rs485.nlp.api.logic

import network.rs485.nlp.api.property.Property

/**
 * Merges every behaviour's properties; on a tagKey clash the later behaviour's property wins.
 */
fun Collection<Behaviour>.getPropertiesByKey(): Map<String, Property<*>> =
    this.flatMap {
        it.properties
    }.associateBy { it.tagKey }
