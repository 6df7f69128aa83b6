package network.rs485.nlp.api.store

import net.minecraft.nbt.CompoundTag
import net.minecraft.network.FriendlyByteBuf

/**
 * Reads what an [IStoreImmutable] wrote. Malformed input comes back as a failed Result, never as a
 * throw.
 */
interface IStoreSafeDeserializer<T> {
    /**
     * Callers handle failure through the Result, e.g. with getOrElse, not with try.
     */
    fun fromNbt(tag: CompoundTag): Result<T>
    fun fromBuf(buffer: FriendlyByteBuf): Result<T>
}
