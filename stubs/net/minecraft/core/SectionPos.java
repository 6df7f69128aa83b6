// Stand-in for Minecraft's net.minecraft.core.SectionPos (the host can't be had here): only the members this mod calls.
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {}

    public static int blockToSectionCoord(int blockCoord) { return blockCoord >> 4; }
}
