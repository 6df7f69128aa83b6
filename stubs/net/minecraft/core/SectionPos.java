// Stand-in for Minecraft's SectionPos.
package net.minecraft.core;

public final class SectionPos {
	public static int blockToSectionCoord(int c) { return c >> 4; }
}
