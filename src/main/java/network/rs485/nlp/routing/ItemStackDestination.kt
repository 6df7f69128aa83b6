package network.rs485.nlp.routing

import net.minecraft.core.Direction
import net.minecraft.world.item.ItemStack

import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.api.routing.PackageDestination

/**
 * Where an item package goes: the sink logic unit of a router and the side of its pipe whose
 * inventory takes the stack. A null side lets the first inventory with room take it.
 */
data class ItemStackDestination(
    override val router: PipeRouterServer,
    val logicUnit: PipeLogicUnit,
    val side: Direction?,
) : PackageDestination<ItemStack, PipeRouterServer>
