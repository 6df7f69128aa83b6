// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf (the host can't be had here): a growable byte buffer with the codecs this mod calls.
package net.minecraft.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int readerIndex, writerIndex;

    public int readerIndex() { return readerIndex; }
    public int writerIndex() { return writerIndex; }

    private ByteBuffer put(int n) {
        if (writerIndex + n > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + n));
        ByteBuffer view = ByteBuffer.wrap(bytes, writerIndex, n);
        writerIndex += n;
        return view;
    }

    private ByteBuffer take(int n) {
        if (n < 0 || readerIndex + n > writerIndex) throw new IndexOutOfBoundsException("read of " + n + " bytes at " + readerIndex + ", written " + writerIndex);
        ByteBuffer view = ByteBuffer.wrap(bytes, readerIndex, n);
        readerIndex += n;
        return view;
    }

    public FriendlyByteBuf writeByte(int v) { put(1).put((byte) v); return this; }
    public byte readByte() { return take(1).get(); }
    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeInt(int v) { put(4).putInt(v); return this; }
    public int readInt() { return take(4).getInt(); }
    public FriendlyByteBuf writeLong(long v) { put(8).putLong(v); return this; }
    public long readLong() { return take(8).getLong(); }
    public FriendlyByteBuf writeDouble(double v) { put(8).putDouble(v); return this; }
    public double readDouble() { return take(8).getDouble(); }

    public FriendlyByteBuf writeVarInt(int v) {
        for (; (v & ~0x7F) != 0; v >>>= 7) writeByte(v & 0x7F | 0x80);
        return writeByte(v);
    }

    public int readVarInt() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift > 28) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if (b >= 0) return v;
        }
    }

    public FriendlyByteBuf writeUtf(String s) {
        byte[] utf = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        put(utf.length).put(utf);
        return this;
    }

    public String readUtf() {
        int n = readVarInt();
        String s = new String(bytes, readerIndex, n, StandardCharsets.UTF_8);
        take(n);
        return s;
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }
    public ResourceLocation readResourceLocation() { return new ResourceLocation(readUtf()); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

    public <T> void writeCollection(Collection<T> collection, Writer<T> writer) {
        writeVarInt(collection.size());
        for (T element : collection) writer.accept(this, element);
    }

    public <T, C extends Collection<T>> C readCollection(IntFunction<C> factory, Reader<T> reader) {
        int n = readVarInt();
        C collection = factory.apply(n);
        for (int i = 0; i < n; i++) collection.add(reader.apply(this));
        return collection;
    }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        writeBoolean(tag != null);
        if (tag != null) {
            try {
                NbtIo.write(tag, new DataOutputStream(new OutputStream() {
                    @Override public void write(int b) { writeByte(b); }
                }));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this;
    }

    public CompoundTag readNbt() {
        if (!readBoolean()) return null;
        try {
            return NbtIo.read(new DataInputStream(new InputStream() {
                @Override public int read() { return readerIndex < writerIndex ? readByte() & 0xFF : -1; }
            }));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf writeItem(ItemStack stack) {
        writeBoolean(!stack.isEmpty());
        if (!stack.isEmpty()) writeVarInt(Item.getId(stack.getItem())).writeVarInt(stack.getCount());
        return this;
    }

    public ItemStack readItem() {
        return readBoolean() ? new ItemStack(BuiltInRegistries.ITEM.byId(readVarInt()), readVarInt()) : ItemStack.EMPTY;
    }

    public interface Writer<T> extends BiConsumer<FriendlyByteBuf, T> {}

    public interface Reader<T> extends Function<FriendlyByteBuf, T> {}
}
