// Stand-in for Minecraft's net.minecraft.util.RandomSource (the host can't be had here): only the members this mod calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new JavaRandomSource(new Random()); }

    static RandomSource create(long seed) { return new JavaRandomSource(new Random(seed)); }

    void setSeed(long seed);

    float nextFloat();
}

final class JavaRandomSource implements RandomSource {
    private final Random random;

    JavaRandomSource(Random random) { this.random = random; }

    @Override public void setSeed(long seed) { random.setSeed(seed); }
    @Override public float nextFloat() { return random.nextFloat(); }
}
