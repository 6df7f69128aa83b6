// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (the host can't be had here): a level that loads, unloads and saves its chunks.
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final File chunkFile;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<ChunkPos, CompoundTag> unloaded = new ConcurrentHashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dir) {
        super(dimension, false);
        this.server = server;
        this.chunkFile = dir.resolve("region/chunks.dat").toFile();
        this.dataStorage = new DimensionDataStorage(dir.resolve("data").toFile());
        CompoundTag saved = io(() -> NbtIo.read(chunkFile));
        if (saved == null) return;
        for (String key : saved.getAllKeys()) {
            String[] xz = key.split(",");
            unloaded.put(new ChunkPos(Integer.parseInt(xz[0]), Integer.parseInt(xz[1])), saved.getCompound(key));
        }
    }

    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public List<ServerPlayer> players() { return players; }
    public boolean isLoaded(int x, int z) { return chunks.containsKey(new ChunkPos(x, z)); }

    public Iterable<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>(players);
        all.addAll(entities);
        return all;
    }

    @Override
    protected synchronized LevelChunk loadChunk(ChunkPos pos) {
        LevelChunk chunk = chunks.get(pos);
        if (chunk != null) return chunk;
        chunk = new LevelChunk(this, pos, unloaded.remove(pos));
        chunks.put(pos, chunk);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, chunk);
        return chunk;
    }

    public synchronized void unloadChunk(int x, int z) {
        LevelChunk chunk = chunks.get(new ChunkPos(x, z));
        if (chunk == null) return;
        ServerChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(this, chunk);
        unloaded.put(chunk.getPos(), chunk.save());
        chunk.getBlockEntities().values().forEach(BlockEntity::setRemoved);
        chunks.remove(chunk.getPos());
    }

    public synchronized void save() {
        dataStorage.save();
        CompoundTag all = new CompoundTag();
        unloaded.forEach((pos, tag) -> all.put(pos.x + "," + pos.z, tag));
        chunks.forEach((pos, chunk) -> all.put(pos.x + "," + pos.z, chunk.save()));
        chunkFile.getParentFile().mkdirs();
        io(() -> { NbtIo.write(all, chunkFile); return null; });
    }

    private interface Io<T> { T run() throws IOException; }

    private static <T> T io(Io<T> action) {
        try {
            return action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
