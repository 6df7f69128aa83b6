// Stand-in for Architectury's NetworkManager.
package dev.architectury.networking;

import dev.architectury.utils.Env;
import net.neoforged.api.distmarker.Dist;

public final class NetworkManager {
	public interface PacketContext {
		net.minecraft.world.entity.player.Player getPlayer();
		void queue(Runnable task);
		Env getEnvironment();
		default Dist getEnv() { return getEnvironment() == Env.CLIENT ? Dist.CLIENT : Dist.DEDICATED_SERVER; }
	}
}
