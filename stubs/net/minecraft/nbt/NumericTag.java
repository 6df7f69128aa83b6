// Stand-in for Minecraft's NumericTag.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
	final Number v;

	NumericTag(Number v) { this.v = v; }

	public int getAsInt() { return v.intValue(); }
	public long getAsLong() { return v.longValue(); }
	public double getAsDouble() { return v.doubleValue(); }
	public String getAsString() { return toString(); }
	public Tag copy() { return this; }
	public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).v.equals(v); }
	public int hashCode() { return v.hashCode(); }
	public String toString() { return v.toString(); }
}
