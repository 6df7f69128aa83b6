// Stand-in for Minecraft's DoubleTag.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
	private DoubleTag(double v) { super(v); }

	public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
	public byte getId() { return TAG_DOUBLE; }
	public int getAsInt() { return (int) Math.floor(getAsDouble()); }
	public long getAsLong() { return (long) Math.floor(getAsDouble()); }
	public String toString() { return v + "d"; }
}
