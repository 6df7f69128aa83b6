// Stand-in for Minecraft's NbtIo: binary NBT.
package net.minecraft.nbt;

import java.io.*;

public final class NbtIo {
	public static void write(CompoundTag tag, DataOutput out) throws IOException {
		out.writeByte(Tag.TAG_COMPOUND);
		out.writeUTF("");
		put(tag, out);
	}

	public static CompoundTag read(DataInput in) throws IOException {
		if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
		in.readUTF();
		return (CompoundTag) get(Tag.TAG_COMPOUND, in);
	}

	public static void write(CompoundTag tag, File file) {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (var out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) { write(tag, out); }
		catch (IOException e) { throw new UncheckedIOException(e); }
	}

	public static CompoundTag read(File file) {
		if (!file.exists()) return null;
		try (var in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) { return read(in); }
		catch (IOException e) { throw new UncheckedIOException(e); }
	}

	private static void put(Tag tag, DataOutput out) throws IOException {
		switch (tag.getId()) {
			case Tag.TAG_INT -> out.writeInt(((NumericTag) tag).getAsInt());
			case Tag.TAG_LONG -> out.writeLong(((NumericTag) tag).getAsLong());
			case Tag.TAG_DOUBLE -> out.writeDouble(((NumericTag) tag).getAsDouble());
			case Tag.TAG_STRING -> out.writeUTF(tag.getAsString());
			case Tag.TAG_LIST -> {
				ListTag l = (ListTag) tag;
				out.writeByte(l.isEmpty() ? Tag.TAG_END : l.get(0).getId());
				out.writeInt(l.size());
				for (Tag t : l) put(t, out);
			}
			default -> {
				CompoundTag c = (CompoundTag) tag;
				for (String k : c.getAllKeys()) {
					out.writeByte(c.get(k).getId());
					out.writeUTF(k);
					put(c.get(k), out);
				}
				out.writeByte(Tag.TAG_END);
			}
		}
	}

	private static Tag get(int type, DataInput in) throws IOException {
		switch (type) {
			case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
			case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
			case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
			case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
			case Tag.TAG_LIST: {
				ListTag l = new ListTag();
				for (int t = in.readByte(), n = in.readInt(); n > 0; n--) l.add(get(t, in));
				return l;
			}
			case Tag.TAG_COMPOUND: {
				CompoundTag c = new CompoundTag();
				for (int t; (t = in.readByte()) != Tag.TAG_END; ) c.put(in.readUTF(), get(t, in));
				return c;
			}
			// Byte, short, float and array tags, which Minecraft's NBT supports, are refused here.
			default: throw new IOException("Unsupported tag type " + type);
		}
	}
}
