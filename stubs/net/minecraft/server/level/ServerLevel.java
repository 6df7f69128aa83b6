// Stand-in for Minecraft's ServerLevel: loads, unloads and saves its chunks.
package net.minecraft.server.level;

import java.io.File;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final File chunkFile;
	private final DimensionDataStorage dataStorage;
	private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
	private final Map<String, CompoundTag> unloaded = new ConcurrentHashMap<>();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dir) {
		super(dimension, false);
		this.server = server;
		// Keeps every chunk in one NBT file, not in Minecraft's region files.
		chunkFile = dir.resolve("region/chunks.dat").toFile();
		dataStorage = new DimensionDataStorage(dir.resolve("data").toFile());
		CompoundTag saved = NbtIo.read(chunkFile);
		if (saved != null) for (String key : saved.getAllKeys()) unloaded.put(key, saved.getCompound(key));
	}

	public MinecraftServer getServer() { return server; }
	public DimensionDataStorage getDataStorage() { return dataStorage; }
	public List<ServerPlayer> players() { return players; }

	public Iterable<Entity> getAllEntities() {
		List<Entity> all = new ArrayList<>(players);
		all.addAll(entities);
		return all;
	}

	protected synchronized LevelChunk loadChunk(ChunkPos pos) {
		LevelChunk chunk = chunks.get(pos);
		if (chunk != null) return chunk;
		chunks.put(pos, chunk = new LevelChunk(this, pos, unloaded.remove(pos.x + "," + pos.z)));
		ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, chunk);
		return chunk;
	}

	public synchronized void unloadChunk(int x, int z) {
		LevelChunk chunk = chunks.get(new ChunkPos(x, z));
		if (chunk == null) return;
		ServerChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(this, chunk);
		unloaded.put(x + "," + z, chunk.save());
		chunk.getBlockEntities().values().forEach(BlockEntity::setRemoved);
		chunks.remove(chunk.getPos());
	}

	public synchronized void save() {
		dataStorage.save();
		CompoundTag all = new CompoundTag();
		unloaded.forEach(all::put);
		chunks.forEach((pos, chunk) -> all.put(pos.x + "," + pos.z, chunk.save()));
		NbtIo.write(all, chunkFile);
	}
}
