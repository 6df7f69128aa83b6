// Stand-in for Architectury's dev.architectury.networking.NetworkManager (the library can't be had here): only the packet context.
package dev.architectury.networking;

import dev.architectury.utils.Env;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;

public final class NetworkManager {
    private NetworkManager() {}

    public interface PacketContext {
        Player getPlayer();
        void queue(Runnable task);
        Env getEnvironment();

        default Dist getEnv() { return getEnvironment() == Env.CLIENT ? Dist.CLIENT : Dist.DEDICATED_SERVER; }
    }
}
