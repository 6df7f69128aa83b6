// Stand-in for Minecraft's net.minecraft.nbt.NumericTag (the host can't be had here): common base of the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract int getAsInt();

    public abstract long getAsLong();

    public abstract double getAsDouble();

    @Override
    public String getAsString() { return toString(); }
}
