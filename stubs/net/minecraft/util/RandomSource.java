// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

public interface RandomSource {
	static RandomSource create() { return new Default(); }

	void setSeed(long seed);
	float nextFloat();

	final class Default extends java.util.Random implements RandomSource {}
}
