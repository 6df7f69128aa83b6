// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer.
package net.minecraft.network;

import java.io.*;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;

public class FriendlyByteBuf {
	private byte[] b = new byte[64];
	private int r, w;

	public int readerIndex() { return r; }
	public int writerIndex() { return w; }

	private ByteBuffer put(int n) {
		if (w + n > b.length) b = Arrays.copyOf(b, Math.max(2 * b.length, w + n));
		w += n;
		return ByteBuffer.wrap(b, w - n, n);
	}

	private ByteBuffer take(int n) {
		if (r + n > w) throw new IndexOutOfBoundsException("Read of " + n + " bytes at " + r + " of " + w);
		r += n;
		return ByteBuffer.wrap(b, r - n, n);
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
		for (; (v & ~0x7F) != 0; v >>>= 7) writeByte(v | 0x80);
		return writeByte(v);
	}

	/**
	 * Has no five-byte limit, while Minecraft throws on a longer VarInt.
	 */
	public int readVarInt() {
		int v = 0;
		for (int s = 0; ; s += 7) {
			byte x = readByte();
			v |= (x & 0x7F) << s;
			if (x >= 0) return v;
		}
	}

	/**
	 * Sets no length limit, while Minecraft refuses strings over 32767 characters.
	 */
	public FriendlyByteBuf writeUtf(String s) {
		byte[] u = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		writeVarInt(u.length).put(u.length).put(u);
		return this;
	}

	public String readUtf() {
		int n = readVarInt();
		take(n);
		return new String(b, r - n, n, java.nio.charset.StandardCharsets.UTF_8);
	}

	public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }
	public ResourceLocation readResourceLocation() { return new ResourceLocation(readUtf()); }
	public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }
	public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

	public <T> void writeCollection(Collection<T> c, Writer<T> writer) {
		writeVarInt(c.size());
		for (T t : c) writer.accept(this, t);
	}

	public <T, C extends Collection<T>> C readCollection(IntFunction<C> factory, Reader<T> reader) {
		int n = readVarInt();
		C c = factory.apply(n);
		while (n-- > 0) c.add(reader.apply(this));
		return c;
	}

	/**
	 * Prefixes a boolean, while Minecraft writes a lone end tag for null and the compound directly
	 * otherwise.
	 */
	public FriendlyByteBuf writeNbt(CompoundTag tag) {
		writeBoolean(tag != null);
		if (tag != null) try {
			NbtIo.write(tag, new DataOutputStream(new OutputStream() { public void write(int x) { writeByte(x); } }));
		} catch (IOException e) { throw new UncheckedIOException(e); }
		return this;
	}

	public CompoundTag readNbt() {
		if (!readBoolean()) return null;
		try { return NbtIo.read(new DataInputStream(new InputStream() { public int read() { return readByte() & 0xFF; } })); }
		catch (IOException e) { throw new UncheckedIOException(e); }
	}

	/**
	 * Sends only the item id and count, the count as a VarInt, while Minecraft sends the count as
	 * a byte followed by the stack's NBT.
	 */
	public FriendlyByteBuf writeItem(ItemStack s) {
		writeBoolean(!s.isEmpty());
		return s.isEmpty() ? this : writeVarInt(Item.getId(s.getItem())).writeVarInt(s.getCount());
	}

	public ItemStack readItem() {
		return readBoolean() ? new ItemStack(BuiltInRegistries.ITEM.byId(readVarInt()), readVarInt()) : ItemStack.EMPTY;
	}

	public interface Writer<T> extends BiConsumer<FriendlyByteBuf, T> {}
	public interface Reader<T> extends Function<FriendlyByteBuf, T> {}
}
