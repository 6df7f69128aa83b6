/*
 * Holds one numbered logic unit of a pipe: a set of behaviours plus the named properties those
 * behaviours bring. The companion rebuilds a unit from NBT or a network buffer in three steps: it
 * looks up each behaviour id through APIBase.interactor, derives a fresh property map from the
 * behaviours, and loads the stored values into that map. writeNbt and writeBuf produce the
 * matching layouts. The copy helpers return new instances and leave this one unchanged.
 */
package network.rs485.nlp.api.pipe

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.StringTag
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.resources.ResourceLocation

import network.rs485.nlp.api.APIBase
import network.rs485.nlp.api.logic.Behaviour
import network.rs485.nlp.api.logic.getPropertiesByKey
import network.rs485.nlp.api.property.Property
import network.rs485.nlp.api.property.readNbt
import network.rs485.nlp.api.property.writeNbt
import network.rs485.nlp.api.store.IStoreImmutable
import network.rs485.nlp.api.store.IStoreSafeDeserializer
import network.rs485.nlp.api.util.getCompoundChecked
import network.rs485.nlp.api.util.getIntChecked
import network.rs485.nlp.api.util.getStringListChecked

/**
 * By default the properties are the map that getPropertiesByKey derives from the behaviours, so a
 * unit built from behaviours alone gets their properties.
 */
data class PipeLogicUnit(
    val unitId: Int,
    val behaviours: Set<Behaviour>,
    val properties: Map<String, Property<*>> = behaviours.getPropertiesByKey(),
) : IStoreImmutable {
    /**
     * Builds a new tag on each access, with the same content that writeNbt stores under the
     * properties key.
     */
    val propertiesNbt: CompoundTag
        get() = properties.values.writeNbt(CompoundTag())

    override fun writeNbt(tag: CompoundTag): CompoundTag {
        tag.putInt(UNIT_ID_TAG_KEY, unitId)
        tag.put(BEHAVIOURS_TAG_KEY, behaviours.toNbtList())
        tag.put(PROPERTIES_TAG_KEY, properties.values.writeNbt(CompoundTag()))
        return tag
    }

    /**
     * The field order here (id, behaviour locations, properties NBT) must match the order of reads
     * in fromBuf.
     */
    override fun writeBuf(buffer: FriendlyByteBuf): FriendlyByteBuf {
        buffer.writeInt(unitId)
        buffer.writeCollection(behaviours) { buf, behaviour ->
            buf.writeResourceLocation(behaviour.registryKey.location())
        }
        buffer.writeNbt(properties.values.writeNbt(CompoundTag()))
        return buffer
    }

    /**
     * In the map sum the right operand wins on duplicate keys. Properties already on this unit
     * therefore keep their current objects, and only keys new to toAdd are taken from it.
     */
    fun copyWithBehaviour(toAdd: Behaviour) =
        copy(
            behaviours = behaviours + toAdd,
            properties = toAdd.propertiesByKey + properties
        )

    /**
     * Returns this very instance when the behaviour is already present, so no copy is made.
     */
    fun ensureWithBehaviour(behaviour: Behaviour) =
        if (behaviour in behaviours) this
        else copyWithBehaviour(behaviour)

    /**
     * Only the behaviour set shrinks; the properties map is carried over unchanged.
     */
    fun copyWithoutBehaviour(toRemove: Behaviour) =
        copy(behaviours = behaviours - toRemove)

    companion object : IStoreSafeDeserializer<PipeLogicUnit> {
        private const val UNIT_ID_TAG_KEY = "unitId"
        private const val BEHAVIOURS_TAG_KEY = "behaviours"
        private const val PROPERTIES_TAG_KEY = "properties"

        // Sorting by the string form writes the same list for the same behaviours whatever the
        // set's iteration order, e.g. b:x and a:y always come out as a:y, b:x.
        fun Collection<Behaviour>.toNbtList() = ListTag().also { list ->
            list.addAll(map { StringTag.valueOf(it.registryKey.location().toString()) }.sortedBy { it.asString })
        }

        // Any thrown error, including a failed check or an unknown id, becomes a failed Result
        // instead of propagating.
        override fun fromBuf(buffer: FriendlyByteBuf) = runCatching {
            val unitId = buffer.readInt()
            check(unitId >= 0) { "illegal negative unitId $unitId" }
            // Reading into a HashSet collapses a repeated id into one behaviour.
            val behaviours = buffer.readCollection({ HashSet() }) { buf ->
                val behaviourId = buf.readResourceLocation()
                APIBase.interactor.getBehaviour(behaviourId)
                    ?: error("unknown behaviour $behaviourId")
            }
            // Property keys are not sent; they are rebuilt from the decoded behaviours, and
            // readNbt then fills in their stored values.
            val properties = behaviours.getPropertiesByKey()
            val propertiesTag = buffer.readNbt() ?: error("could not read properties NBT")
            properties.values.readNbt(propertiesTag)
            PipeLogicUnit(unitId, behaviours, properties)
        }

        // Mirrors fromBuf, reading the three keys that writeNbt writes.
        override fun fromNbt(tag: CompoundTag) = runCatching {
            val unitId = tag.getIntChecked(UNIT_ID_TAG_KEY)
            check(unitId >= 0) { "illegal negative unitId $unitId" }
            val behaviours = buildSet {
                for (behaviourId in tag.getStringListChecked(BEHAVIOURS_TAG_KEY, false)) {
                    val behaviour = APIBase.interactor.getBehaviour(ResourceLocation(behaviourId))
                        ?: error("unknown behaviour $behaviourId")
                    add(behaviour)
                }
            }
            val propertiesTag = tag.getCompoundChecked(PROPERTIES_TAG_KEY, true)
            val properties = behaviours.getPropertiesByKey()
            properties.values.readNbt(propertiesTag)
            PipeLogicUnit(unitId, behaviours, properties)
        }
    }
}
