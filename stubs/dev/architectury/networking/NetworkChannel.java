// Stand-in for Architectury's NetworkChannel: single player, each message is encoded and decoded.
package dev.architectury.networking;

import dev.architectury.networking.NetworkManager.PacketContext;
import dev.architectury.utils.Env;
import java.util.Map;
import java.util.concurrent.*;
import java.util.function.*;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkChannel {
	private final Map<Class<?>, BiConsumer<Object, PacketContext>> deliveries = new ConcurrentHashMap<>();

	public static NetworkChannel create(ResourceLocation id) { return new NetworkChannel(); }

	public <T> void register(Class<T> type, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
			BiConsumer<T, Supplier<PacketContext>> handler) {
		deliveries.put(type, (message, context) -> {
			FriendlyByteBuf buf = new FriendlyByteBuf();
			encoder.accept(type.cast(message), buf);
			T decoded = decoder.apply(buf);
			if (buf.readerIndex() != buf.writerIndex()) throw new IllegalStateException(type + " left bytes unread");
			if (context != null) handler.accept(decoded, () -> context);
		});
	}

	public <T> void sendToServer(T message) {
		ServerPlayer player = Minecraft.instance == null ? null : Minecraft.instance.serverPlayer;
		if (player == null) throw new IllegalStateException("Not joined to a server");
		deliver(message, new Context(player, Env.SERVER, player.serverLevel().getServer()));
	}

	public <T> void sendToPlayer(ServerPlayer player, T message) {
		Minecraft client = Minecraft.instance;
		// A message for any player other than the client's own is encoded and decoded but never
		// handled here, whereas Architectury sends it to that player.
		deliver(message, client != null && client.serverPlayer == player ? new Context(client.player, Env.CLIENT, client) : null);
	}

	public <T> void sendToPlayers(Iterable<ServerPlayer> players, T message) { players.forEach(p -> sendToPlayer(p, message)); }

	private void deliver(Object message, PacketContext context) {
		BiConsumer<Object, PacketContext> delivery = deliveries.get(message.getClass());
		if (delivery == null) throw new IllegalArgumentException(message.getClass() + " is not registered");
		delivery.accept(message, context);
	}

	private record Context(Player getPlayer, Env getEnvironment, Executor executor) implements PacketContext {
		public void queue(Runnable task) { executor.execute(task); }
	}
}
