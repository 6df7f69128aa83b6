// Stand-in for Minecraft's StringTag.
package net.minecraft.nbt;

public final class StringTag implements Tag {
	private final String v;

	private StringTag(String v) { this.v = v; }

	public static StringTag valueOf(String v) { return new StringTag(v); }
	public byte getId() { return TAG_STRING; }
	public String getAsString() { return v; }
	public Tag copy() { return this; }
	public boolean equals(Object o) { return o instanceof StringTag t && t.v.equals(v); }
	public int hashCode() { return v.hashCode(); }
	/**
	 * Quotes without escaping, while Minecraft escapes quotes and backslashes inside the text.
	 */
	public String toString() { return '"' + v + '"'; }
}
