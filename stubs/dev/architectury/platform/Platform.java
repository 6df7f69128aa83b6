// Stand-in for Architectury's Platform: always single player.
package dev.architectury.platform;

import dev.architectury.utils.Env;

public final class Platform {
	public static boolean isDevelopmentEnvironment() { return Boolean.getBoolean("fabric.development"); }
	public static Env getEnvironment() { return Env.CLIENT; }
}
