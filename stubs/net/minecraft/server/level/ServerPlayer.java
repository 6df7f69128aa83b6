// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
	public ServerPlayer(ServerLevel level, String name) { super(level, name); }

	public ServerLevel serverLevel() { return (ServerLevel) level(); }
}
