// Stand-in for Architectury's dev.architectury.platform.Platform (the library can't be had here): this stand-in always runs as single player.
package dev.architectury.platform;

import dev.architectury.utils.Env;

public final class Platform {
    private Platform() {}

    public static boolean isDevelopmentEnvironment() { return Boolean.getBoolean("fabric.development"); }
    public static Env getEnvironment() { return Env.CLIENT; }
}
