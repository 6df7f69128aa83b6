/*
 * Creates the behaviour registrar under the mod's own id and puts the two behaviours into it.
 */
package network.rs485.nlp.registry

import dev.architectury.registry.registries.Registrar
import dev.architectury.registry.registries.RegistrarManager
import network.rs485.nlp.ModCommon
import network.rs485.nlp.api.logic.Behaviour
import network.rs485.nlp.logic.SinkBehaviour
import network.rs485.nlp.logic.SpeedUpgradeBehaviour

object ModRegistrars {
    /**
     * Behaviours by id; logic units are saved and sent with these ids.
     */
    val BEHAVIOUR_REGISTRY: Registrar<Behaviour> =
        RegistrarManager.get(ModCommon.MOD_ID).builder<Behaviour>(ModCommon.identifier("behaviour")).build()

    fun register() {
        // Each supplier returns a singleton object, so every logic unit with this id shares one
        // behaviour instance.
        BEHAVIOUR_REGISTRY.register(ModCommon.identifier("sink")) { SinkBehaviour }
        BEHAVIOUR_REGISTRY.register(ModCommon.identifier("speed_upgrade")) { SpeedUpgradeBehaviour }
    }
}
