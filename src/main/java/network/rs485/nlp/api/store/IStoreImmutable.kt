package network.rs485.nlp.api.store

import net.minecraft.nbt.CompoundTag
import net.minecraft.network.FriendlyByteBuf

/**
 * Writes itself to NBT and to a network buffer; the companion [IStoreSafeDeserializer] reads it back.
 */
interface IStoreImmutable {
    /**
     * Writes into the given tag and returns that same tag.
     */
    fun writeNbt(tag: CompoundTag): CompoundTag

    /**
     * Writes into the given buffer and returns that same buffer.
     */
    fun writeBuf(buffer: FriendlyByteBuf): FriendlyByteBuf
}
