package network.rs485.nlp.api.property

import net.minecraft.nbt.CompoundTag

/**
 * A named, mutable value of a logic unit, stored in NBT under [tagKey], e.g.
 * `Property("priority", 0, CompoundTag::putInt, CompoundTag::getInt)`.
 */
class Property<T>(
    val tagKey: String,
    var value: T,
    private val write: CompoundTag.(String, T) -> Unit,
    private val read: CompoundTag.(String) -> T,
) {
    /**
     * Writes value under tagKey with the write function given at construction, replacing any entry
     * under that key.
     */
    internal fun writeTo(tag: CompoundTag) = tag.write(tagKey, value)

    /**
     * A tag without this key leaves the value as it is.
     */
    internal fun readFrom(tag: CompoundTag) {
        // Without this check, a missing key would read as the getter's default, e.g. 0 for getInt,
        // and overwrite the value.
        if (tag.contains(tagKey)) value = tag.read(tagKey)
    }
}

/**
 * Writes each property under its tagKey and returns the tag.
 */
fun Collection<Property<*>>.writeNbt(tag: CompoundTag): CompoundTag {
    forEach { it.writeTo(tag) }
    return tag
}

/**
 * Properties whose key is in the tag take its value; the others keep theirs.
 */
fun Collection<Property<*>>.readNbt(tag: CompoundTag) = forEach { it.readFrom(tag) }
