/*
 * Behaviours list their properties, and key maps are built from those lists by tagKey.
 */
package network.rs485.nlp.api.logic

import net.minecraft.resources.ResourceKey

import network.rs485.nlp.api.APIBase
import network.rs485.nlp.api.property.Property

interface Behaviour {
    val registryKey: ResourceKey<Behaviour>
        get() = APIBase.interactor.getBehaviourKey(this)
    val properties : List<Property<*>>
    val propertiesByKey : Map<String, Property<*>>
        get() = properties.associateBy { it.tagKey }
}

/**
 * Merges all behaviours' properties into one map; on a duplicate tagKey, the later behaviour wins.
 */
fun Collection<Behaviour>.getPropertiesByKey(): Map<String, Property<*>> =
    this.flatMap {
        it.properties
    }.associateBy { it.tagKey }
