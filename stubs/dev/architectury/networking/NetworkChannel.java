// Stand-in for Architectury's dev.architectury.networking.NetworkChannel (the library can't be had here): every message is encoded, decoded and handled on the receiving side of this single player process.
package dev.architectury.networking;

import dev.architectury.utils.Env;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkChannel {
    private final ResourceLocation id;
    private final Map<Class<?>, Codec<?>> codecs = new ConcurrentHashMap<>();

    private NetworkChannel(ResourceLocation id) { this.id = id; }

    public static NetworkChannel create(ResourceLocation id) { return new NetworkChannel(id); }

    public <T> void register(Class<T> type, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
                             BiConsumer<T, Supplier<NetworkManager.PacketContext>> handler) {
        if (codecs.putIfAbsent(type, new Codec<>(encoder, decoder, handler)) != null) throw new IllegalArgumentException(type + " registered twice on " + id);
    }

    public <T> void sendToServer(T message) {
        Minecraft client = Minecraft.instance;
        if (client == null || client.serverPlayer == null) throw new IllegalStateException("No server to send " + message + " to on " + id);
        ServerPlayer player = client.serverPlayer;
        deliver(message, new Context(player, Env.SERVER, player.serverLevel().getServer()::execute));
    }

    public <T> void sendToPlayer(ServerPlayer player, T message) {
        Minecraft client = Minecraft.instance;
        boolean joined = client != null && client.serverPlayer == player;
        deliver(message, joined ? new Context(client.player, Env.CLIENT, client::execute) : null);
    }

    public <T> void sendToPlayers(Iterable<ServerPlayer> players, T message) {
        for (ServerPlayer player : players) sendToPlayer(player, message);
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(T message, Context context) {
        Codec<T> codec = (Codec<T>) codecs.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException(message.getClass() + " is not registered on " + id);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encoder.accept(message, buf);
        T decoded = codec.decoder.apply(buf);
        if (buf.readerIndex() != buf.writerIndex())
            throw new IllegalStateException(message.getClass() + " left " + (buf.writerIndex() - buf.readerIndex()) + " bytes unread on " + id);
        if (context != null) codec.handler.accept(decoded, () -> context);
    }

    private record Codec<T>(BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
                            BiConsumer<T, Supplier<NetworkManager.PacketContext>> handler) {}

    private record Context(Player getPlayer, Env getEnvironment, Executor executor) implements NetworkManager.PacketContext {
        @Override public void queue(Runnable task) { executor.execute(task); }
    }
}
