// Stand-in for Minecraft's CompoundTag: tags by name.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	public void putInt(String k, int v) { tags.put(k, IntTag.valueOf(v)); }
	public void putLong(String k, long v) { tags.put(k, LongTag.valueOf(v)); }
	public void putDouble(String k, double v) { tags.put(k, DoubleTag.valueOf(v)); }
	public void putString(String k, String v) { tags.put(k, StringTag.valueOf(v)); }
	public Tag put(String k, Tag v) { return tags.put(k, Objects.requireNonNull(v)); }
	public Tag get(String k) { return tags.get(k); }
	public int getInt(String k) { return tags.get(k) instanceof NumericTag n ? n.getAsInt() : 0; }
	public long getLong(String k) { return tags.get(k) instanceof NumericTag n ? n.getAsLong() : 0; }
	public double getDouble(String k) { return tags.get(k) instanceof NumericTag n ? n.getAsDouble() : 0; }
	public String getString(String k) { return tags.get(k) instanceof StringTag s ? s.getAsString() : ""; }
	public CompoundTag getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }

	public ListTag getList(String k, int type) {
		return tags.get(k) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag();
	}

	public boolean contains(String k) { return tags.containsKey(k); }
	/**
	 * Type 99, which Minecraft treats as any numeric tag, never matches here.
	 */
	public boolean contains(String k, int type) { return getTagType(k) == type; }
	public byte getTagType(String k) { return contains(k) ? tags.get(k).getId() : TAG_END; }
	public Set<String> getAllKeys() { return tags.keySet(); }
	public boolean isEmpty() { return tags.isEmpty(); }
	public int size() { return tags.size(); }
	public void remove(String k) { tags.remove(k); }
	public byte getId() { return TAG_COMPOUND; }
	public String getAsString() { return toString(); }

	public CompoundTag copy() {
		CompoundTag c = new CompoundTag();
		tags.forEach((k, t) -> c.tags.put(k, t.copy()));
		return c;
	}

	public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
	public int hashCode() { return tags.hashCode(); }
	/**
	 * Gives sorted key=value text, not the SNBT form that Minecraft's toString produces.
	 */
	public String toString() { return new TreeMap<>(tags).toString(); }
}
