// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag (the host can't be had here): only the members this mod calls.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) { this.value = value; }

    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public DoubleTag copy() { return this; }
    @Override public int getAsInt() { return (int) Math.floor(value); }
    @Override public long getAsLong() { return (long) Math.floor(value); }
    @Override public double getAsDouble() { return value; }
    @Override public boolean equals(Object o) { return o instanceof DoubleTag t && Double.compare(t.value, value) == 0; }
    @Override public int hashCode() { return Double.hashCode(value); }
    @Override public String toString() { return value + "d"; }
}
