// Stand-in for Minecraft's net.minecraft.nbt.StringTag (the host can't be had here): only the members this mod calls.
package net.minecraft.nbt;

import java.util.Objects;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = Objects.requireNonNull(value, "null string tag"); }

    public static StringTag valueOf(String value) { return new StringTag(value); }

    static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }

    @Override public byte getId() { return TAG_STRING; }
    @Override public String getAsString() { return value; }
    @Override public StringTag copy() { return this; }
    @Override public boolean equals(Object o) { return o instanceof StringTag t && t.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return quote(value); }
}
