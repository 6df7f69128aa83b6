package network.rs485.nlp.api.util

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.StringTag
import net.minecraft.nbt.Tag
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation

import network.rs485.nlp.api.store.IStoreImmutable

// The checked getters throw on a missing key or a tag of another type, where the plain getters
// would quietly give a default; readers wrap them in runCatching.

private fun CompoundTag.getChecked(key: String, type: Byte): Tag {
    // Throws on a missing key, where the plain get would leave callers with a default.
    val tag = get(key) ?: throw IllegalArgumentException("missing key $key")
    // E.g. an int stored where a compound is expected fails here.
    require(tag.id == type) { "tag at key $key is of type ${tag.id}, not $type" }
    return tag
}

/**
 * An empty compound counts as malformed unless allowEmpty is set.
 */
fun CompoundTag.getCompoundChecked(key: String, allowEmpty: Boolean = false): CompoundTag =
    (getChecked(key, Tag.TAG_COMPOUND) as CompoundTag).also {
        require(allowEmpty || !it.isEmpty()) { "empty compound at key $key" }
    }

fun CompoundTag.getIntChecked(key: String): Int {
    // Called only for its checks; the plain getter then reads an int that is known to be there.
    getChecked(key, Tag.TAG_INT)
    return getInt(key)
}

fun CompoundTag.getStringListChecked(key: String, allowEmpty: Boolean): List<String> {
    val list = getChecked(key, Tag.TAG_LIST) as ListTag
    require(allowEmpty || list.isNotEmpty()) { "empty list at key $key" }
    // Every element must be a string tag; any other element throws.
    return list.map { (it as? StringTag)?.asString ?: throw IllegalArgumentException("non-string $it in list at key $key") }
}

/**
 * Also throws on a string that is no valid identifier.
 */
fun CompoundTag.getIdentifierChecked(key: String): ResourceLocation =
    ResourceLocation(getChecked(key, Tag.TAG_STRING).asString)

fun CompoundTag.getBlockPosChecked(key: String): BlockPos {
    // Checked first, because getLong gives 0 for a missing key, which would unpack to (0, 0, 0).
    getChecked(key, Tag.TAG_LONG)
    return BlockPos.of(getLong(key))
}

/**
 * Stored as "namespace:path", which getIdentifierChecked reads back.
 */
fun CompoundTag.putIdentifier(key: String, id: ResourceLocation) = putString(key, id.toString())

/**
 * Packed into a long, as BlockPos.asLong does.
 */
fun CompoundTag.putBlockPos(key: String, pos: BlockPos) = putLong(key, pos.asLong())

/**
 * Keyed by the key's location, e.g. "minecraft:overworld" for a world key.
 */
fun CompoundTag.put(key: ResourceKey<*>, tag: Tag): Tag? = put(key.location().toString(), tag)

/**
 * Each store writes into a fresh compound, nested under key.
 */
fun CompoundTag.put(key: String, store: IStoreImmutable): Tag? = put(key, store.writeNbt(CompoundTag()))
